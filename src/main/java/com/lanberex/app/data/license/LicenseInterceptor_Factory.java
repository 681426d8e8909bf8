/*
 * Builds LicenseInterceptor objects from a DeviceIdProvider, a LicenseStateHolder and a deferred
 * handle to LicenseService. The other two dependencies are resolved as soon as the interceptor is
 * created. LicenseService is only wrapped in a Lazy at that point and is first obtained when the
 * interceptor asks for it.
 */
package com.lanberex.app.data.license;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseInterceptor_Factory implements Factory<LicenseInterceptor> {
  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<LicenseService> licenseServiceProvider;

  private final Provider<LicenseStateHolder> stateHolderProvider;

  public LicenseInterceptor_Factory(Provider<DeviceIdProvider> deviceIdProvider,
      Provider<LicenseService> licenseServiceProvider,
      Provider<LicenseStateHolder> stateHolderProvider) {
    this.deviceIdProvider = deviceIdProvider;
    this.licenseServiceProvider = licenseServiceProvider;
    this.stateHolderProvider = stateHolderProvider;
  }

  @Override
  public LicenseInterceptor get() {
    // DoubleCheck.lazy makes the first Lazy.get() resolve LicenseService, and later calls reuse
    // that same object. Each get() here creates its own Lazy, so separate interceptors do not
    // share the cached value.
    return newInstance(deviceIdProvider.get(), DoubleCheck.lazy(licenseServiceProvider), stateHolderProvider.get());
  }

  public static LicenseInterceptor_Factory create(Provider<DeviceIdProvider> deviceIdProvider,
      Provider<LicenseService> licenseServiceProvider,
      Provider<LicenseStateHolder> stateHolderProvider) {
    return new LicenseInterceptor_Factory(deviceIdProvider, licenseServiceProvider, stateHolderProvider);
  }

  public static LicenseInterceptor newInstance(DeviceIdProvider deviceIdProvider,
      Lazy<LicenseService> licenseServiceLazy, LicenseStateHolder stateHolder) {
    return new LicenseInterceptor(deviceIdProvider, licenseServiceLazy, stateHolder);
  }
}
