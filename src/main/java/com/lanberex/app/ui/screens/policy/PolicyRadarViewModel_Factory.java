/*
 * Creates PolicyRadarViewModel instances for Dagger, with an ApiService, fetched from its
 * provider, as the only dependency.
 */
package com.lanberex.app.ui.screens.policy;

import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolicyRadarViewModel_Factory implements Factory<PolicyRadarViewModel> {
  private final Provider<ApiService> apiProvider;

  public PolicyRadarViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PolicyRadarViewModel get() {
    // Each call builds a fresh view model, and whether the ApiService is shared across them
    // depends on the provider's scoping.
    return newInstance(apiProvider.get());
  }

  public static PolicyRadarViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new PolicyRadarViewModel_Factory(apiProvider);
  }

  /**
   * Allows construction from an ApiService already in hand.
   */
  public static PolicyRadarViewModel newInstance(ApiService api) {
    return new PolicyRadarViewModel(api);
  }
}
