/*
 * Exposes KeyModule's key-set marker as a Dagger Factory of Boolean, and it always yields true
 * through KeyModule.provide().
 */
package com.lanberex.app.ui.screens.pocketcard;

import dagger.internal.Factory;

public final class PocketCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out a single shared factory, because the nested holder class creates it once, when first
   * accessed.
   */
  public static PocketCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PocketCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PocketCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PocketCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
