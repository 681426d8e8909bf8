/*
 * Creates ProfileViewModel instances for Dagger from an AuthService provider and a StorageService
 * provider. create() wraps the providers once, and each later get() resolves both and passes them
 * to newInstance, which calls the constructor directly.
 */
package com.lanberex.app.ui.screens.profile;

import com.lanberex.app.data.service.AuthService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<StorageService> storageProvider;

  public ProfileViewModel_Factory(Provider<AuthService> authServiceProvider,
      Provider<StorageService> storageProvider) {
    this.authServiceProvider = authServiceProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments follow constructor order, authService then storage, and each call yields a new
    // view model, whose dependencies are shared only if the providers are scoped.
    return newInstance(authServiceProvider.get(), storageProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthService> authServiceProvider,
      Provider<StorageService> storageProvider) {
    return new ProfileViewModel_Factory(authServiceProvider, storageProvider);
  }

  /**
   * Lets callers that already hold both services build the view model without providers.
   */
  public static ProfileViewModel newInstance(AuthService authService, StorageService storage) {
    return new ProfileViewModel(authService, storage);
  }
}
