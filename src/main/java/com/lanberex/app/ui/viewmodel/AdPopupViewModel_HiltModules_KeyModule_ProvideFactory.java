/*
 * Singleton Dagger factory that yields KeyModule's true value for AdPopupViewModel. Because it is
 * stateless, create() hands out the one instance held by the nested holder class.
 */
package com.lanberex.app.ui.viewmodel;

import dagger.internal.Factory;

public final class AdPopupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates to the static provide(), so get() and provide() always agree.
    return provide();
  }

  public static AdPopupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdPopupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AdPopupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdPopupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
