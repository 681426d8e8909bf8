/*
 * Registers ConsulateListViewModel with Hilt's ViewModel map through two Dagger modules.
 * BindsModule maps the class key to the ViewModel instance as a plain ViewModel. KeyModule adds
 * the same class key to the key set with the value true.
 */
package com.lanberex.app.ui.screens.consulate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConsulateListViewModel_HiltModules {
  /**
   * The private constructor stops instantiation, because the outer class only groups the two
   * modules.
   */
  private ConsulateListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConsulateListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ConsulateListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConsulateListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key counts here; the value is a constant marker.
      return true;
    }
  }
}
