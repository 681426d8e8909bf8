/*
 * Creates DeviceIdProvider instances from a Context and a StorageService supplied by providers.
 * get() resolves both and hands them to newInstance(), which calls the constructor.
 */
package com.lanberex.app.data.license;

import android.content.Context;

import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIdProvider_Factory implements Factory<DeviceIdProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<StorageService> storageProvider;

  public DeviceIdProvider_Factory(Provider<Context> contextProvider,
      Provider<StorageService> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public DeviceIdProvider get() {
    // A new DeviceIdProvider is built on every call, and nothing in this class keeps or reuses the
    // result.
    return newInstance(contextProvider.get(), storageProvider.get());
  }

  public static DeviceIdProvider_Factory create(Provider<Context> contextProvider,
      Provider<StorageService> storageProvider) {
    return new DeviceIdProvider_Factory(contextProvider, storageProvider);
  }

  public static DeviceIdProvider newInstance(Context context, StorageService storage) {
    return new DeviceIdProvider(context, storage);
  }
}
