/*
 * Builds TipsListViewModel instances for Dagger from one ApiService provider. create wraps the
 * provider, and get resolves it and passes the result to newInstance.
 */
package com.lanberex.app.ui.screens.tips;

import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TipsListViewModel_Factory implements Factory<TipsListViewModel> {
  private final Provider<ApiService> apiProvider;

  public TipsListViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TipsListViewModel get() {
    // Resolves the provider on every call, so each get constructs a fresh view model.
    return newInstance(apiProvider.get());
  }

  public static TipsListViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new TipsListViewModel_Factory(apiProvider);
  }

  public static TipsListViewModel newInstance(ApiService api) {
    return new TipsListViewModel(api);
  }
}
