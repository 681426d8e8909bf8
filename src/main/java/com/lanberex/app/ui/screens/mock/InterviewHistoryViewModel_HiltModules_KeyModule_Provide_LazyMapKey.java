/*
 * Keeps the key-set entry's lazy class key as a name string, together with a field of the view
 * model's type.
 */
package com.lanberex.app.ui.screens.mock;

public final class InterviewHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.mock.InterviewHistoryViewModel";

  static InterviewHistoryViewModel keepFieldType;
}
