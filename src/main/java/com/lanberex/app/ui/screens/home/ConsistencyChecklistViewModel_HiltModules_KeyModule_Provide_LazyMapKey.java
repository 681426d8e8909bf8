/*
 * Keeps this ViewModel's qualified class name for the lazy map key, next to a field of that type.
 */
package com.lanberex.app.ui.screens.home;

public final class ConsistencyChecklistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ConsistencyChecklistViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.home.ConsistencyChecklistViewModel";
}
