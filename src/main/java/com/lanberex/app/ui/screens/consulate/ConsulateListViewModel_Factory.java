/*
 * Builds ConsulateListViewModel instances for Dagger. get() takes an ApiService from the stored
 * provider and hands it to newInstance, which calls the constructor. create() only wraps a
 * provider.
 */
package com.lanberex.app.ui.screens.consulate;

import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsulateListViewModel_Factory implements Factory<ConsulateListViewModel> {
  private final Provider<ApiService> apiProvider;

  public ConsulateListViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ConsulateListViewModel get() {
    // The provider is asked again on every get(), so any sharing of ApiService depends on that
    // provider.
    return newInstance(apiProvider.get());
  }

  public static ConsulateListViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ConsulateListViewModel_Factory(apiProvider);
  }

  public static ConsulateListViewModel newInstance(ApiService api) {
    return new ConsulateListViewModel(api);
  }
}
