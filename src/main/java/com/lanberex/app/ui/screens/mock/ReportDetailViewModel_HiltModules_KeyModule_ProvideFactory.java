/*
 * Turns KeyModule.provide into a Boolean Factory. The factory has no state, so create returns one
 * shared instance rather than allocating per call. A nested holder class constructs it on first
 * use.
 */
package com.lanberex.app.ui.screens.mock;

import dagger.internal.Factory;

public final class ReportDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return ReportDetailViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReportDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
