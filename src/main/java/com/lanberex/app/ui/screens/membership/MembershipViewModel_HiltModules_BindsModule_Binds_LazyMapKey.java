/*
 * Names MembershipViewModel as a string for its lazy class key, alongside a field of that type.
 */
package com.lanberex.app.ui.screens.membership;

public final class MembershipViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.membership.MembershipViewModel";

  static MembershipViewModel keepFieldType;
}
