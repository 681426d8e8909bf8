/*
 * Registers ToolsViewModel with Hilt through two Dagger modules keyed by its class. BindsModule
 * maps that key to the injected view model as a ViewModel, and KeyModule adds the same key to
 * Hilt's view model key set.
 */
package com.lanberex.app.ui.screens.tools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ToolsViewModel_HiltModules {
  private ToolsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ToolsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ToolsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ToolsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters in this key-set entry, so the value is a constant true.
      return true;
    }
  }
}
