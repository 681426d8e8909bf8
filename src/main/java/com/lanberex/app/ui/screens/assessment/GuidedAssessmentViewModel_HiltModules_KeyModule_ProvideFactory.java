/*
 * Factory for the GuidedAssessmentViewModel KeyModule entry. get and the static provide both
 * forward to KeyModule.provide, so both always return true.
 */
package com.lanberex.app.ui.screens.assessment;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GuidedAssessmentViewModel_HiltModules.KeyModule.provide();
  }

  // The shared instance is created only when create first touches this holder class, and every
  // later call reuses it.
  private static final class InstanceHolder {
    private static final GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
