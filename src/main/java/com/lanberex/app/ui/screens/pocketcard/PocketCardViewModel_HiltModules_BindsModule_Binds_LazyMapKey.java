/*
 * Pairs PocketCardViewModel with the fully qualified class-name string that serves as the lazy map
 * key for its binding.
 */
package com.lanberex.app.ui.screens.pocketcard;

public final class PocketCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PocketCardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.pocketcard.PocketCardViewModel";
}
