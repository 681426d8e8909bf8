/*
 * Supplies KeyModule's key-set marker as a Dagger Factory of Boolean, and it always yields true by
 * delegating to KeyModule.provide().
 */
package com.lanberex.app.ui.screens.outcome;

import dagger.internal.Factory;

public final class OutcomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance, because the holder class is initialized only once, on first use.
   */
  public static OutcomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OutcomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OutcomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OutcomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
