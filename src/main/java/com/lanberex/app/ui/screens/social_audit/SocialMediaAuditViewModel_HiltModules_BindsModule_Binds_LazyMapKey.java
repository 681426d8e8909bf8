/*
 * Pairs SocialMediaAuditViewModel with the fully qualified class name string that serves as the
 * binds entry's lazy key.
 */
package com.lanberex.app.ui.screens.social_audit;

public final class SocialMediaAuditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SocialMediaAuditViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.social_audit.SocialMediaAuditViewModel";
}
