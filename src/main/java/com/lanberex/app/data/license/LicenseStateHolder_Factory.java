/*
 * Supplies LicenseStateHolder objects, which need no dependencies. create() returns one shared
 * factory held in a nested class that is initialised on first access. get() still builds a new
 * holder on every call.
 */
package com.lanberex.app.data.license;

import dagger.internal.Factory;

public final class LicenseStateHolder_Factory implements Factory<LicenseStateHolder> {
  @Override
  public LicenseStateHolder get() {
    return newInstance();
  }

  public static LicenseStateHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LicenseStateHolder newInstance() {
    return new LicenseStateHolder();
  }

  private static final class InstanceHolder {
    private static final LicenseStateHolder_Factory INSTANCE = new LicenseStateHolder_Factory();
  }
}
