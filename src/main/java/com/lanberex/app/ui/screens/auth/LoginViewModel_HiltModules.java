/*
 * Hilt modules that register LoginViewModel in the view-model map. BindsModule binds its class key
 * to the injected instance, and KeyModule adds that key to the key set that marks it as
 * injectable.
 */
package com.lanberex.app.ui.screens.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LoginViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key is used by the key set, and the value is always true.
      return true;
    }
  }
}
