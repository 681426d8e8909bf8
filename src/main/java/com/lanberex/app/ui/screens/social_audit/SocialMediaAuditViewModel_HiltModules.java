/*
 * Registers SocialMediaAuditViewModel in Hilt's view model maps under one lazy class key.
 * KeyModule marks the class in the key set, and BindsModule maps that key to the view model typed
 * as ViewModel.
 */
package com.lanberex.app.ui.screens.social_audit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SocialMediaAuditViewModel_HiltModules {
  private SocialMediaAuditViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SocialMediaAuditViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true, since the map entry's key is what records the class.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SocialMediaAuditViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SocialMediaAuditViewModel vm);
  }
}
