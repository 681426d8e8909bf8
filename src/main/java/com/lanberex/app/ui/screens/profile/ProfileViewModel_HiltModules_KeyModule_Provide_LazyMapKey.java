/*
 * Pairs ProfileViewModel with the class-name string used as the lazy map key for KeyModule's
 * key-set entry.
 */
package com.lanberex.app.ui.screens.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.profile.ProfileViewModel";
}
