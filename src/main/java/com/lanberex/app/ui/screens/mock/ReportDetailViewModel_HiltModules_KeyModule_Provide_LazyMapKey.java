/*
 * Holds the key-set entry's lazy key: the class name string and a typed field.
 */
package com.lanberex.app.ui.screens.mock;

public final class ReportDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.mock.ReportDetailViewModel";

  static ReportDetailViewModel keepFieldType;
}
