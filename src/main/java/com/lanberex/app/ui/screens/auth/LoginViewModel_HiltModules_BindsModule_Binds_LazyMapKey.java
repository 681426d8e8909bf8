/*
 * Holds the class name used as the lazy map key for the BindsModule binding of LoginViewModel.
 */
package com.lanberex.app.ui.screens.auth;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("FieldCanBeLocal")
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.auth.LoginViewModel";
}
