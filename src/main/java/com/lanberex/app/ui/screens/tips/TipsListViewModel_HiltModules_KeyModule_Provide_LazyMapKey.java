/*
 * Pairs TipsListViewModel with the class name string used as the lazy key of the key-set entry.
 */
package com.lanberex.app.ui.screens.tips;

public final class TipsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TipsListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanberex.app.ui.screens.tips.TipsListViewModel";
}
