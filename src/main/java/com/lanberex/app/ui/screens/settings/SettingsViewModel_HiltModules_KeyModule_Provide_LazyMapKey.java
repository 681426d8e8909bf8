/*
 * Pairs SettingsViewModel with the class name string used as the lazy key of the key-set entry.
 */
package com.lanberex.app.ui.screens.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.settings.SettingsViewModel";
}
