/*
 * Registers MaterialsViewModel in Hilt's ViewModel multibinding. BindsModule maps the class key to
 * the injected instance, typed as ViewModel. KeyModule puts the same class key into the key set,
 * so the class can be recognised without building an instance.
 */
package com.lanberex.app.ui.screens.materials;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MaterialsViewModel_HiltModules {
  private MaterialsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(MaterialsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MaterialsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(MaterialsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key of this entry matters. The true value carries no choice.
      return true;
    }
  }
}
