/*
 * Declares the single inject method for LanbeRexApplication, which SingletonC implements.
 */
package com.lanberex.app;

public interface LanbeRexApplication_GeneratedInjector {
  void injectLanbeRexApplication(LanbeRexApplication lanbeRexApplication);
}
