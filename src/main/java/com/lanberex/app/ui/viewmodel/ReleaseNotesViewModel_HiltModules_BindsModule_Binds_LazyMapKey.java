package com.lanberex.app.ui.viewmodel;

public final class ReleaseNotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ReleaseNotesViewModel's fully qualified name to match its key.
   */
  public static String lazyClassKeyName = "com.lanberex.app.ui.viewmodel.ReleaseNotesViewModel";

  // Keeps the view model type referenced alongside its class key name
  static ReleaseNotesViewModel keepFieldType;
}
