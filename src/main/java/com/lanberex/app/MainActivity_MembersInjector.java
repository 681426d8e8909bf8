/*
 * Fills four MainActivity fields (license service, license state holder, update service and
 * full-version service) from Providers given at construction. injectMembers resolves each Provider
 * only when it is called and passes the result to a static setter that assigns the field directly.
 * For that reason the fields must be non-private and visible from this package.
 */
package com.lanberex.app;

import com.lanberex.app.data.fullversion.FullVersionService;
import com.lanberex.app.data.license.LicenseService;
import com.lanberex.app.data.license.LicenseStateHolder;
import com.lanberex.app.data.service.UpdateService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each field has its own Provider and none is resolved early. Whether repeated get() calls
   * return the same object depends on the scope of the binding behind it.
   */
  private final Provider<LicenseService> licenseServiceProvider;

  private final Provider<LicenseStateHolder> licenseStateHolderProvider;

  private final Provider<UpdateService> updateServiceProvider;

  private final Provider<FullVersionService> fullVersionServiceProvider;

  public MainActivity_MembersInjector(Provider<LicenseService> licenseServiceProvider,
      Provider<LicenseStateHolder> licenseStateHolderProvider,
      Provider<UpdateService> updateServiceProvider,
      Provider<FullVersionService> fullVersionServiceProvider) {
    this.licenseServiceProvider = licenseServiceProvider;
    this.licenseStateHolderProvider = licenseStateHolderProvider;
    this.updateServiceProvider = updateServiceProvider;
    this.fullVersionServiceProvider = fullVersionServiceProvider;
  }

  /**
   * This static factory only forwards its four Providers to the constructor, in the same order.
   */
  public static MembersInjector<MainActivity> create(Provider<LicenseService> licenseServiceProvider,
      Provider<LicenseStateHolder> licenseStateHolderProvider,
      Provider<UpdateService> updateServiceProvider,
      Provider<FullVersionService> fullVersionServiceProvider) {
    return new MainActivity_MembersInjector(licenseServiceProvider, licenseStateHolderProvider, updateServiceProvider, fullVersionServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in this fixed order. If a Provider throws, the exception propagates and the
    // fields after it stay unset.
    injectLicenseService(instance, licenseServiceProvider.get());
    injectLicenseStateHolder(instance, licenseStateHolderProvider.get());
    injectUpdateService(instance, updateServiceProvider.get());
    injectFullVersionService(instance, fullVersionServiceProvider.get());
  }

  /**
   * Each static setter is a plain field write with no null check, so it can assign one field
   * without building the whole injector.
   */
  public static void injectLicenseService(MainActivity instance, LicenseService licenseService) {
    instance.licenseService = licenseService;
  }

  public static void injectLicenseStateHolder(MainActivity instance,
      LicenseStateHolder licenseStateHolder) {
    instance.licenseStateHolder = licenseStateHolder;
  }

  public static void injectUpdateService(MainActivity instance, UpdateService updateService) {
    instance.updateService = updateService;
  }

  public static void injectFullVersionService(MainActivity instance,
      FullVersionService fullVersionService) {
    instance.fullVersionService = fullVersionService;
  }
}
