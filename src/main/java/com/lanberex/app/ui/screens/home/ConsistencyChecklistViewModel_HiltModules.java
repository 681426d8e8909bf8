/*
 * Registers ConsistencyChecklistViewModel with Hilt's ViewModel map through two Dagger modules.
 * BindsModule maps the class key to the instance typed as ViewModel. KeyModule places the same
 * class key in the key set with the value true.
 */
package com.lanberex.app.ui.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConsistencyChecklistViewModel_HiltModules {
  /**
   * The private constructor prevents instances, because the class only groups the two modules.
   */
  private ConsistencyChecklistViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConsistencyChecklistViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ConsistencyChecklistViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConsistencyChecklistViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key counts, and the value is a constant marker.
      return true;
    }
  }
}
