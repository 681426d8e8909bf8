package com.lanberex.app.ui.viewmodel;

public final class AdPopupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AdPopupViewModel's fully qualified name to match its key.
   */
  public static String lazyClassKeyName = "com.lanberex.app.ui.viewmodel.AdPopupViewModel";

  // Keeps the view model type referenced alongside its class key name
  static AdPopupViewModel keepFieldType;
}
