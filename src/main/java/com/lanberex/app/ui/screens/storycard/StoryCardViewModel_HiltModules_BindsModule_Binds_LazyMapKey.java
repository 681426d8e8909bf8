/*
 * Pairs StoryCardViewModel with the class name string used as the lazy key of the binds entry.
 */
package com.lanberex.app.ui.screens.storycard;

public final class StoryCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StoryCardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.storycard.StoryCardViewModel";
}
