/*
 * Pairs PolicyRadarViewModel with the fully qualified class-name string used as the lazy map key
 * for its binding.
 */
package com.lanberex.app.ui.screens.policy;

public final class PolicyRadarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PolicyRadarViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.policy.PolicyRadarViewModel";
}
