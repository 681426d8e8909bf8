/*
 * Hilt modules that register GuidedAssessmentViewModel in the view-model map. BindsModule binds
 * its class key to the injected instance, and KeyModule puts the same key into the key set that
 * marks it as injectable.
 */
package com.lanberex.app.ui.screens.assessment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GuidedAssessmentViewModel_HiltModules {
  private GuidedAssessmentViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GuidedAssessmentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GuidedAssessmentViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GuidedAssessmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The key set uses only the class key, and the value is always true.
      return true;
    }
  }
}
