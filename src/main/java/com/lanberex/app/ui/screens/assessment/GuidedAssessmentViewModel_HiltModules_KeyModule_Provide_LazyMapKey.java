/*
 * Holds the same class-name key as the BindsModule counterpart, here for the KeyModule entry, so
 * both map entries share one key.
 */
package com.lanberex.app.ui.screens.assessment;

public final class GuidedAssessmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("FieldCanBeLocal")
  static GuidedAssessmentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.assessment.GuidedAssessmentViewModel";
}
