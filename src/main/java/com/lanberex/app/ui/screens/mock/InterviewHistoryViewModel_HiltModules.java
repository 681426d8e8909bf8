/*
 * Registers InterviewHistoryViewModel with Hilt's ViewModel map. BindsModule adds the injected
 * instance under the class key, typed as ViewModel. KeyModule contributes the same key to the key
 * set, which lets the class be identified as injectable without constructing it.
 */
package com.lanberex.app.ui.screens.mock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InterviewHistoryViewModel_HiltModules {
  private InterviewHistoryViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InterviewHistoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InterviewHistoryViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(InterviewHistoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Any value would serve; only the entry's key is consulted.
      return true;
    }
  }
}
