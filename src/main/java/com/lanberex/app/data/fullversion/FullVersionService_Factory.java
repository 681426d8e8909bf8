/*
 * Supplies FullVersionService instances by resolving seven dependencies from providers and handing
 * them to the constructor in a fixed order: context, API, storage, purchase, membership, license
 * state, tracking. create() and the constructor only store the providers, and the work happens in
 * get(), which delegates to newInstance(). newInstance() can also be called on its own with
 * already-built dependencies, skipping the providers entirely.
 */
package com.lanberex.app.data.fullversion;

import android.content.Context;

import com.lanberex.app.data.license.LicenseStateHolder;
import com.lanberex.app.data.network.ApiService;
import com.lanberex.app.data.service.MembershipService;
import com.lanberex.app.data.service.PurchaseService;
import com.lanberex.app.data.service.TrackingService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FullVersionService_Factory implements Factory<FullVersionService> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<StorageService> storageProvider;

  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<MembershipService> membershipServiceProvider;

  private final Provider<LicenseStateHolder> licenseStateHolderProvider;

  private final Provider<TrackingService> trackingProvider;

  /**
   * The providers are kept unresolved, so building this factory constructs none of the seven
   * dependencies; they are requested only when get() runs.
   */
  public FullVersionService_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<StorageService> storageProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<MembershipService> membershipServiceProvider,
      Provider<LicenseStateHolder> licenseStateHolderProvider,
      Provider<TrackingService> trackingProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.membershipServiceProvider = membershipServiceProvider;
    this.licenseStateHolderProvider = licenseStateHolderProvider;
    this.trackingProvider = trackingProvider;
  }

  @Override
  public FullVersionService get() {
    // Providers are resolved left to right, context first and tracking last. Whether each one
    // hands back a new or a shared object depends on how that provider is bound. Every call still
    // yields a new FullVersionService.
    return newInstance(contextProvider.get(), apiProvider.get(), storageProvider.get(), purchaseServiceProvider.get(), membershipServiceProvider.get(), licenseStateHolderProvider.get(), trackingProvider.get());
  }

  public static FullVersionService_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<StorageService> storageProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<MembershipService> membershipServiceProvider,
      Provider<LicenseStateHolder> licenseStateHolderProvider,
      Provider<TrackingService> trackingProvider) {
    return new FullVersionService_Factory(contextProvider, apiProvider, storageProvider, purchaseServiceProvider, membershipServiceProvider, licenseStateHolderProvider, trackingProvider);
  }

  /**
   * The argument order here is passed straight to the FullVersionService constructor, so any
   * change to that constructor's parameter list has to be mirrored in this call and in get().
   */
  public static FullVersionService newInstance(Context context, ApiService api,
      StorageService storage, PurchaseService purchaseService,
      MembershipService membershipService, LicenseStateHolder licenseStateHolder,
      TrackingService trackingService) {
    return new FullVersionService(context, api, storage, purchaseService, membershipService, licenseStateHolder, trackingService);
  }
}
