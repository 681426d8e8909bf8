/*
 * Builds SettingsViewModel instances for Dagger from three providers: an application Context, an
 * AuthService and a StorageService. create wraps the providers, and get draws one value from each
 * and hands them to newInstance, which calls the constructor directly.
 */
package com.lanberex.app.ui.screens.settings;

import android.content.Context;

import com.lanberex.app.data.service.AuthService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<StorageService> storageProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs.
   */
  public SettingsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AuthService> authServiceProvider, Provider<StorageService> storageProvider) {
    this.appContextProvider = appContextProvider;
    this.authServiceProvider = authServiceProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Calls each provider once per call, in the constructor's argument order, so each get returns
    // a new view model built from whatever the providers return at that moment.
    return newInstance(appContextProvider.get(), authServiceProvider.get(), storageProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AuthService> authServiceProvider, Provider<StorageService> storageProvider) {
    return new SettingsViewModel_Factory(appContextProvider, authServiceProvider, storageProvider);
  }

  public static SettingsViewModel newInstance(Context appContext, AuthService authService,
      StorageService storage) {
    return new SettingsViewModel(appContext, authService, storage);
  }
}
