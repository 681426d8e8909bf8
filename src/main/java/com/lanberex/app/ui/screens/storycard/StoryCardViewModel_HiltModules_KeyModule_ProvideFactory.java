/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. create hands back one shared instance,
 * and get boxes the constant result.
 */
package com.lanberex.app.ui.screens.storycard;

import dagger.internal.Factory;

public final class StoryCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoryCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoryCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create call, so the shared factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final StoryCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoryCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
