/*
 * Builds ReleaseNotesViewModel instances for Dagger and Hilt injection from an API service
 * provider and a storage service provider. Each get() fetches one value from each provider, API
 * first and then storage, and hands them to newInstance, which calls the constructor. create()
 * only wraps the two providers in a new factory.
 */
package com.lanberex.app.ui.viewmodel;

import com.lanberex.app.data.network.ApiService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReleaseNotesViewModel_Factory implements Factory<ReleaseNotesViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<StorageService> storageProvider;

  public ReleaseNotesViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ReleaseNotesViewModel get() {
    // Providers are resolved per call rather than at construction, so the factory can be built
    // before its dependencies exist.
    return newInstance(apiProvider.get(), storageProvider.get());
  }

  public static ReleaseNotesViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    return new ReleaseNotesViewModel_Factory(apiProvider, storageProvider);
  }

  public static ReleaseNotesViewModel newInstance(ApiService api, StorageService storage) {
    return new ReleaseNotesViewModel(api, storage);
  }
}
