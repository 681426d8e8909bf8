/*
 * Dagger factory for ReleaseNotesViewModel's constant key-set value. It keeps no fields, so one
 * instance built lazily in the holder class serves every create() call, and get() simply boxes the
 * result of provide().
 */
package com.lanberex.app.ui.viewmodel;

import dagger.internal.Factory;

public final class ReleaseNotesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReleaseNotesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReleaseNotesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReleaseNotesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReleaseNotesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
