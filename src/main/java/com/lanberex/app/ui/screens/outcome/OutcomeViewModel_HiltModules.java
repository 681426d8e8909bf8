/*
 * Registers OutcomeViewModel with Hilt's view-model map in two parts keyed by the same lazy class
 * key. BindsModule exposes the injected instance as a ViewModel, and KeyModule adds the key to the
 * key set.
 */
package com.lanberex.app.ui.screens.outcome;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OutcomeViewModel_HiltModules {
  private OutcomeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OutcomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OutcomeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OutcomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker, since what matters is that the key is present in the key set.
      return true;
    }
  }
}
