/*
 * Records MockInterviewViewModel's class name string for its lazy map key, next to a typed field.
 */
package com.lanberex.app.ui.screens.mock;

public final class MockInterviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.mock.MockInterviewViewModel";

  static MockInterviewViewModel keepFieldType;
}
