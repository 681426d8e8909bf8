/*
 * Stores the class name used as the lazy map key for the BindsModule entry, and the typed field
 * keeps the class referenced.
 */
package com.lanberex.app.ui.license;

public final class UnlockViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("FieldCanBeLocal")
  static UnlockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.license.UnlockViewModel";
}
