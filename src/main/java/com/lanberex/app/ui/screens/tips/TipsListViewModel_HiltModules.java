/*
 * Registers TipsListViewModel in Hilt's view model maps under one lazy class key. KeyModule adds
 * the class to the key set, and BindsModule maps the same key to the view model typed as
 * ViewModel.
 */
package com.lanberex.app.ui.screens.tips;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TipsListViewModel_HiltModules {
  private TipsListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TipsListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true, so only the entry's key carries meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TipsListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TipsListViewModel vm);
  }
}
