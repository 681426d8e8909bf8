/*
 * Builds a MembershipViewModel from four services: MembershipService, AlipayService, AuthService
 * and TrackingService. Each comes from its own provider at call time. create and the constructor
 * only store the providers. get resolves them and hands the results to newInstance, which invokes
 * the view model constructor directly.
 */
package com.lanberex.app.ui.screens.membership;

import com.lanberex.app.data.service.AlipayService;
import com.lanberex.app.data.service.AuthService;
import com.lanberex.app.data.service.MembershipService;
import com.lanberex.app.data.service.TrackingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MembershipViewModel_Factory implements Factory<MembershipViewModel> {
  private final Provider<MembershipService> membershipServiceProvider;

  private final Provider<AlipayService> alipayServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<TrackingService> trackingProvider;

  public MembershipViewModel_Factory(Provider<MembershipService> membershipServiceProvider,
      Provider<AlipayService> alipayServiceProvider, Provider<AuthService> authServiceProvider,
      Provider<TrackingService> trackingProvider) {
    this.membershipServiceProvider = membershipServiceProvider;
    this.alipayServiceProvider = alipayServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.trackingProvider = trackingProvider;
  }

  @Override
  public MembershipViewModel get() {
    // Providers are resolved in constructor parameter order. If one throws, the later ones are
    // never asked and no view model is built.
    return newInstance(membershipServiceProvider.get(), alipayServiceProvider.get(), authServiceProvider.get(), trackingProvider.get());
  }

  public static MembershipViewModel_Factory create(
      Provider<MembershipService> membershipServiceProvider,
      Provider<AlipayService> alipayServiceProvider, Provider<AuthService> authServiceProvider,
      Provider<TrackingService> trackingProvider) {
    return new MembershipViewModel_Factory(membershipServiceProvider, alipayServiceProvider, authServiceProvider, trackingProvider);
  }

  /**
   * Takes services that are already resolved, so a caller can build the view model without
   * providers. A new view model is created on each call.
   */
  public static MembershipViewModel newInstance(MembershipService membershipService,
      AlipayService alipayService, AuthService authService, TrackingService tracking) {
    return new MembershipViewModel(membershipService, alipayService, authService, tracking);
  }
}
