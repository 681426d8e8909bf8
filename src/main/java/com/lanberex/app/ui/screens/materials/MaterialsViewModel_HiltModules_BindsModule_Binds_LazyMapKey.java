/*
 * Pairs the lazy map key's class name string with a field typed to that class.
 */
package com.lanberex.app.ui.screens.materials;

public final class MaterialsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.materials.MaterialsViewModel";

  static MaterialsViewModel keepFieldType;
}
