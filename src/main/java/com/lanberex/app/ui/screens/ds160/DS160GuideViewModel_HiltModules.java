/*
 * Registers DS160GuideViewModel with Hilt's ViewModel map through two Dagger modules. BindsModule
 * maps the class key to the instance as a ViewModel. KeyModule adds the same key to the key set
 * with the value true.
 */
package com.lanberex.app.ui.screens.ds160;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DS160GuideViewModel_HiltModules {
  private DS160GuideViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DS160GuideViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DS160GuideViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DS160GuideViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters, and the returned value is a constant marker.
      return true;
    }
  }
}
