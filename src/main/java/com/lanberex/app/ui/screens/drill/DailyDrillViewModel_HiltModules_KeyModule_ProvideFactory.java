/*
 * Exposes KeyModule.provide as a Factory<Boolean>. get() and the static provide() both forward to
 * it and return true. create() returns a single shared instance.
 */
package com.lanberex.app.ui.screens.drill;

import dagger.internal.Factory;

public final class DailyDrillViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DailyDrillViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DailyDrillViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create() first runs, and class initialization
   * keeps this thread-safe.
   */
  private static final class InstanceHolder {
    private static final DailyDrillViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DailyDrillViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
