/*
 * Offers KeyModule.provide through the Factory interface, boxing the boolean result on get.
 * Because there is nothing to configure, create hands out one shared instance. A nested holder
 * class creates it the first time it is touched.
 */
package com.lanberex.app.ui.screens.mock;

import dagger.internal.Factory;

public final class InterviewHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InterviewHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InterviewHistoryViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InterviewHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final InterviewHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InterviewHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
