package com.lanberex.app.ui.viewmodel;

public final class AppStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AppStateViewModel's fully qualified name to match its key.
   */
  public static String lazyClassKeyName = "com.lanberex.app.ui.viewmodel.AppStateViewModel";

  // Keeps the view model type referenced alongside its class key name
  static AppStateViewModel keepFieldType;
}
