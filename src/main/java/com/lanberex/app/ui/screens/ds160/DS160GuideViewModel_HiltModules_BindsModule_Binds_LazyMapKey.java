/*
 * Keeps the qualified class name for the lazy map key, next to a field of that type.
 */
package com.lanberex.app.ui.screens.ds160;

public final class DS160GuideViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DS160GuideViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.ds160.DS160GuideViewModel";
}
