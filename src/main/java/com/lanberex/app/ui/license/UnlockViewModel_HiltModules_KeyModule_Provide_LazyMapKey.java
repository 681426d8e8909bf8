/*
 * Uses the same class-name key as the BindsModule counterpart, here for the KeyModule entry, so
 * both map entries share one key.
 */
package com.lanberex.app.ui.license;

public final class UnlockViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("FieldCanBeLocal")
  static UnlockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.license.UnlockViewModel";
}
