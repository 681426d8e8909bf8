/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. create returns one shared instance,
 * and get boxes the constant result of provide.
 */
package com.lanberex.app.ui.screens.social_audit;

import dagger.internal.Factory;

public final class SocialMediaAuditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SocialMediaAuditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SocialMediaAuditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes the nested holder only on the first create call, so the shared instance is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final SocialMediaAuditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SocialMediaAuditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
