/*
 * Lists ReleaseNotesViewModel in Hilt's view model registry using two modules with the same class
 * key. BindsModule supplies the injected instance as a ViewModel, and KeyModule contributes the
 * class key to the key set, so both must keep naming ReleaseNotesViewModel.
 */
package com.lanberex.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReleaseNotesViewModel_HiltModules {
  private ReleaseNotesViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReleaseNotesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReleaseNotesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReleaseNotesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true; the entry exists only so its key appears in the key set.
      return true;
    }
  }
}
