/*
 * Produces LicenseService instances by resolving a LicenseApi, a StorageService, a
 * DeviceIdProvider and a LicenseStateHolder from providers and passing them to the constructor.
 * create() and the constructor only keep the providers. Resolution happens anew on each get()
 * call, and newInstance() is also available for callers that already hold all four values.
 */
package com.lanberex.app.data.license;

import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseService_Factory implements Factory<LicenseService> {
  private final Provider<LicenseApi> apiProvider;

  private final Provider<StorageService> storageProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<LicenseStateHolder> stateHolderProvider;

  public LicenseService_Factory(Provider<LicenseApi> apiProvider,
      Provider<StorageService> storageProvider, Provider<DeviceIdProvider> deviceIdProvider,
      Provider<LicenseStateHolder> stateHolderProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.stateHolderProvider = stateHolderProvider;
  }

  @Override
  public LicenseService get() {
    // All four dependencies are resolved eagerly, in argument order, and a new LicenseService is
    // returned each time. This differs from the interceptor factory, which wraps the
    // LicenseService provider in a Lazy instead of calling it.
    return newInstance(apiProvider.get(), storageProvider.get(), deviceIdProvider.get(), stateHolderProvider.get());
  }

  public static LicenseService_Factory create(Provider<LicenseApi> apiProvider,
      Provider<StorageService> storageProvider, Provider<DeviceIdProvider> deviceIdProvider,
      Provider<LicenseStateHolder> stateHolderProvider) {
    return new LicenseService_Factory(apiProvider, storageProvider, deviceIdProvider, stateHolderProvider);
  }

  public static LicenseService newInstance(LicenseApi api, StorageService storage,
      DeviceIdProvider deviceIdProvider, LicenseStateHolder stateHolder) {
    return new LicenseService(api, storage, deviceIdProvider, stateHolder);
  }
}
