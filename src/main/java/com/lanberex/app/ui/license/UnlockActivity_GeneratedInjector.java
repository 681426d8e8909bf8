/*
 * Hilt uses this interface to inject fields into an UnlockActivity.
 */
package com.lanberex.app.ui.license;

public interface UnlockActivity_GeneratedInjector {
  void injectUnlockActivity(UnlockActivity unlockActivity);
}
