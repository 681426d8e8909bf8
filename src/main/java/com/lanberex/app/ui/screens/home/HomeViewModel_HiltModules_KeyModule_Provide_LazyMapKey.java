/*
 * Keeps the qualified class name for the lazy map key, next to a field of that type.
 */
package com.lanberex.app.ui.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.home.HomeViewModel";
}
