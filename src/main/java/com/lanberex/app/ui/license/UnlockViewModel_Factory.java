/*
 * Dagger factory for UnlockViewModel, which holds providers for LicenseService, ConfigService and
 * LicenseStateHolder. create wraps the three providers in a new factory. get reads each provider
 * once per call and passes the values to newInstance, which calls the view model's constructor
 * directly. newInstance can also be called alone when the three dependencies are already at hand.
 */
package com.lanberex.app.ui.license;

import com.lanberex.app.data.license.LicenseService;
import com.lanberex.app.data.license.LicenseStateHolder;
import com.lanberex.app.data.service.ConfigService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnlockViewModel_Factory implements Factory<UnlockViewModel> {
  private final Provider<LicenseService> licenseServiceProvider;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<LicenseStateHolder> licenseStateHolderProvider;

  public UnlockViewModel_Factory(Provider<LicenseService> licenseServiceProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<LicenseStateHolder> licenseStateHolderProvider) {
    this.licenseServiceProvider = licenseServiceProvider;
    this.configServiceProvider = configServiceProvider;
    this.licenseStateHolderProvider = licenseStateHolderProvider;
  }

  @Override
  public UnlockViewModel get() {
    // Argument order must match the UnlockViewModel constructor: license service, config service,
    // then state holder.
    return newInstance(licenseServiceProvider.get(), configServiceProvider.get(), licenseStateHolderProvider.get());
  }

  public static UnlockViewModel_Factory create(Provider<LicenseService> licenseServiceProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<LicenseStateHolder> licenseStateHolderProvider) {
    return new UnlockViewModel_Factory(licenseServiceProvider, configServiceProvider, licenseStateHolderProvider);
  }

  // Takes plain instances rather than providers, so each call builds a new view model from exactly
  // the objects given.
  public static UnlockViewModel newInstance(LicenseService licenseService,
      ConfigService configService, LicenseStateHolder licenseStateHolder) {
    return new UnlockViewModel(licenseService, configService, licenseStateHolder);
  }
}
