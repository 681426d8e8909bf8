/*
 * Registers PolicyRadarViewModel with Hilt's view-model map under a lazy class key. BindsModule
 * maps the key to the injected instance as a ViewModel, and KeyModule records the same key in the
 * Hilt key set so the two entries line up.
 */
package com.lanberex.app.ui.screens.policy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PolicyRadarViewModel_HiltModules {
  private PolicyRadarViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PolicyRadarViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PolicyRadarViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PolicyRadarViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true only marks membership, because the key itself is what the set tracks.
      return true;
    }
  }
}
