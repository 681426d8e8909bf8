/*
 * Exposes KeyModule.provide as a Boolean Factory. create always returns one shared instance, which
 * the nested holder class builds lazily on first use. This works because the factory holds no
 * state.
 */
package com.lanberex.app.ui.screens.materials;

import dagger.internal.Factory;

public final class MaterialsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MaterialsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MaterialsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MaterialsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MaterialsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
