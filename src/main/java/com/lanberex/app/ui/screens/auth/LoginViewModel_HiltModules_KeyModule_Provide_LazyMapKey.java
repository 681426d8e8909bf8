/*
 * Holds the same class-name key for the KeyModule entry, so it matches the BindsModule key
 * exactly.
 */
package com.lanberex.app.ui.screens.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("FieldCanBeLocal")
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.auth.LoginViewModel";
}
