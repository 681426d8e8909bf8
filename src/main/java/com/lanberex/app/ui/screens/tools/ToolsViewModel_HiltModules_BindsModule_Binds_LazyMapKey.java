package com.lanberex.app.ui.screens.tools;

public final class ToolsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ToolsViewModel's fully qualified name to match its key.
   */
  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.tools.ToolsViewModel";

  // Keeps the view model type referenced alongside its class key name
  static ToolsViewModel keepFieldType;
}
