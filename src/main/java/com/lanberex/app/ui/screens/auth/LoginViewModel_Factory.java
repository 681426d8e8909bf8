/*
 * Dagger factory for LoginViewModel, which needs an AuthService and a MembershipService. create
 * stores the two providers. Each get call reads both providers and hands the values to
 * newInstance, which constructs the view model directly.
 */
package com.lanberex.app.ui.screens.auth;

import com.lanberex.app.data.service.AuthService;
import com.lanberex.app.data.service.MembershipService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<MembershipService> membershipServiceProvider;

  public LoginViewModel_Factory(Provider<AuthService> authServiceProvider,
      Provider<MembershipService> membershipServiceProvider) {
    this.authServiceProvider = authServiceProvider;
    this.membershipServiceProvider = membershipServiceProvider;
  }

  @Override
  public LoginViewModel get() {
    // Authentication service comes first and membership service second, matching the constructor's
    // parameter order.
    return newInstance(authServiceProvider.get(), membershipServiceProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthService> authServiceProvider,
      Provider<MembershipService> membershipServiceProvider) {
    return new LoginViewModel_Factory(authServiceProvider, membershipServiceProvider);
  }

  // Bypasses the providers entirely, and each call returns a new LoginViewModel built from the
  // given services.
  public static LoginViewModel newInstance(AuthService authService,
      MembershipService membershipService) {
    return new LoginViewModel(authService, membershipService);
  }
}
