/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. create returns one shared instance,
 * and get boxes the constant result.
 */
package com.lanberex.app.ui.screens.tips;

import dagger.internal.Factory;

public final class TipsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TipsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TipsListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes the holder on the first create call, so the single instance is built
   * lazily.
   */
  private static final class InstanceHolder {
    private static final TipsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TipsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
