/*
 * Stateless Dagger factory for AppStateViewModel's key-set entry. create() returns a shared
 * instance that the holder class creates lazily on first use, and get() boxes provide()'s true.
 */
package com.lanberex.app.ui.viewmodel;

import dagger.internal.Factory;

public final class AppStateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppStateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Calls straight through to the module's static method, so the module stays the one source of
    // the value.
    return AppStateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AppStateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppStateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
