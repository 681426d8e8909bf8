/*
 * Builds AIConsentManager objects by pulling a Context and a TrackingService from their providers
 * and passing both to the constructor. create() only wraps the providers in a factory.
 * newInstance() builds a manager directly from values that are already resolved.
 */
package com.lanberex.app.data.consent;

import android.content.Context;

import com.lanberex.app.data.service.TrackingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AIConsentManager_Factory implements Factory<AIConsentManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TrackingService> trackingProvider;

  public AIConsentManager_Factory(Provider<Context> contextProvider,
      Provider<TrackingService> trackingProvider) {
    this.contextProvider = contextProvider;
    this.trackingProvider = trackingProvider;
  }

  @Override
  public AIConsentManager get() {
    // Each call resolves both providers again and builds a new manager; nothing is cached here.
    return newInstance(contextProvider.get(), trackingProvider.get());
  }

  public static AIConsentManager_Factory create(Provider<Context> contextProvider,
      Provider<TrackingService> trackingProvider) {
    return new AIConsentManager_Factory(contextProvider, trackingProvider);
  }

  public static AIConsentManager newInstance(Context context, TrackingService tracking) {
    return new AIConsentManager(context, tracking);
  }
}
