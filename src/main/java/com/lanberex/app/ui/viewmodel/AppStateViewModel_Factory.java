/*
 * Builds AppStateViewModel instances for Dagger and Hilt injection from four providers: storage,
 * the API service, the auth service and an application Context. The constructor keeps the
 * providers. get() resolves all four on each call and forwards them to newInstance, which is the
 * single place that calls the view model constructor.
 */
package com.lanberex.app.ui.viewmodel;

import android.content.Context;

import com.lanberex.app.data.network.ApiService;
import com.lanberex.app.data.service.AuthService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStateViewModel_Factory implements Factory<AppStateViewModel> {
  private final Provider<StorageService> storageProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<Context> appContextProvider;

  public AppStateViewModel_Factory(Provider<StorageService> storageProvider,
      Provider<ApiService> apiProvider, Provider<AuthService> authServiceProvider,
      Provider<Context> appContextProvider) {
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
    this.authServiceProvider = authServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppStateViewModel get() {
    // Argument order must match the constructor: storage, API, auth service, then context.
    // Swapping two arguments of different types fails to compile, but a reordered constructor must
    // be mirrored here and in newInstance.
    return newInstance(storageProvider.get(), apiProvider.get(), authServiceProvider.get(), appContextProvider.get());
  }

  public static AppStateViewModel_Factory create(Provider<StorageService> storageProvider,
      Provider<ApiService> apiProvider, Provider<AuthService> authServiceProvider,
      Provider<Context> appContextProvider) {
    // create() is a plain static entry point that does no validation; it returns a new factory
    // around the same four providers.
    return new AppStateViewModel_Factory(storageProvider, apiProvider, authServiceProvider, appContextProvider);
  }

  public static AppStateViewModel newInstance(StorageService storage, ApiService api,
      AuthService authService, Context appContext) {
    return new AppStateViewModel(storage, api, authService, appContext);
  }
}
