/*
 * Dagger factory for KeyModule's constant true entry. It holds no state, so create() always
 * returns one shared instance, which the holder class builds lazily on first access.
 */
package com.lanberex.app.ui.screens.tools;

import dagger.internal.Factory;

public final class ToolsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide() into the Boolean that Factory requires.
    return provide();
  }

  public static ToolsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ToolsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ToolsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ToolsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
