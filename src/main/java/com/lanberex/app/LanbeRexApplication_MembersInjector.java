/*
 * Sets the application's workerFactory field from a Provider and fetches the factory only when
 * injectMembers runs, not at construction.
 */
package com.lanberex.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanbeRexApplication_MembersInjector implements MembersInjector<LanbeRexApplication> {
  /**
   * This stays unresolved until injection, and each injectMembers call invokes get() once.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public LanbeRexApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<LanbeRexApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new LanbeRexApplication_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(LanbeRexApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * The static form lets callers that already hold a factory set the field directly, so
   * workerFactory must stay visible to this package.
   */
  public static void injectWorkerFactory(LanbeRexApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
