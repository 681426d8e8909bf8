/*
 * Declares the single inject method for MainActivity, which ActivityC implements.
 */
package com.lanberex.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
