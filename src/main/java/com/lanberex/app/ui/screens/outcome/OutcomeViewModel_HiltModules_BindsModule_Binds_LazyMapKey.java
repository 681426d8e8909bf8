/*
 * Pairs OutcomeViewModel with the fully qualified class-name string used as the lazy map key for
 * its binding.
 */
package com.lanberex.app.ui.screens.outcome;

public final class OutcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OutcomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.outcome.OutcomeViewModel";
}
