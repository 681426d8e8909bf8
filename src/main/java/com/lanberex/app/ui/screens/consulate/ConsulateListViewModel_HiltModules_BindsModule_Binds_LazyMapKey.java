/*
 * Holds the ViewModel's qualified class name for the lazy map key, next to a field of that type.
 */
package com.lanberex.app.ui.screens.consulate;

public final class ConsulateListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ConsulateListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.consulate.ConsulateListViewModel";
}
