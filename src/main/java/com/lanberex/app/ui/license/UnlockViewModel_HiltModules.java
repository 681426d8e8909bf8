/*
 * Hilt modules that register UnlockViewModel in the view-model map. BindsModule maps the class key
 * to the injected instance, and KeyModule adds the same key to the key set that marks the view
 * model as injectable.
 */
package com.lanberex.app.ui.license;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UnlockViewModel_HiltModules {
  private UnlockViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UnlockViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UnlockViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UnlockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key matters to the key set, and the value here is always true.
      return true;
    }
  }
}
