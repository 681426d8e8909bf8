/*
 * Keeps the qualified class name for the lazy map key, next to a field of that type.
 */
package com.lanberex.app.ui.screens.drill;

public final class DailyDrillViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DailyDrillViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.drill.DailyDrillViewModel";
}
