/*
 * Adds MembershipViewModel to Hilt's ViewModel multibinding. BindsModule binds the injected
 * instance under its class key as a ViewModel. KeyModule adds that same class key to the key set,
 * where only the key's presence is used.
 */
package com.lanberex.app.ui.screens.membership;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MembershipViewModel_HiltModules {
  private MembershipViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(MembershipViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MembershipViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(MembershipViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is a placeholder value. The map entry's key is what gets read.
      return true;
    }
  }
}
