/*
 * Stores the class name used as the lazy map key for the BindsModule binding, and the typed field
 * keeps GuidedAssessmentViewModel referenced.
 */
package com.lanberex.app.ui.screens.assessment;

public final class GuidedAssessmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("FieldCanBeLocal")
  static GuidedAssessmentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.assessment.GuidedAssessmentViewModel";
}
