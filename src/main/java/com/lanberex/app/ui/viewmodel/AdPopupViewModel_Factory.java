/*
 * Builds AdPopupViewModel instances for Dagger and Hilt injection from an API service provider and
 * a storage service provider. get() asks both providers on every call, in the order the
 * constructor takes them, and passes the results to newInstance. Callers can also use newInstance
 * to build the view model directly with their own dependencies.
 */
package com.lanberex.app.ui.viewmodel;

import com.lanberex.app.data.network.ApiService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdPopupViewModel_Factory implements Factory<AdPopupViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<StorageService> storageProvider;

  public AdPopupViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AdPopupViewModel get() {
    return newInstance(apiProvider.get(), storageProvider.get());
  }

  public static AdPopupViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    return new AdPopupViewModel_Factory(apiProvider, storageProvider);
  }

  public static AdPopupViewModel newInstance(ApiService api, StorageService storage) {
    return new AdPopupViewModel(api, storage);
  }
}
