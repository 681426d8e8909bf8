/*
 * Dagger factory for GuidedAssessmentViewModel, which depends on an API service, storage,
 * tracking, a Gson instance, an interview pipeline store and an AI consent manager. create stores
 * the six providers. Each get call resolves every provider once and forwards the results to
 * newInstance, which calls the view model's constructor. Providers are resolved in the same order
 * as the constructor parameters, so if either order changes, the other must change to match.
 */
package com.lanberex.app.ui.screens.assessment;

import com.google.gson.Gson;
import com.lanberex.app.data.consent.AIConsentManager;
import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;
import com.lanberex.app.data.service.TrackingService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GuidedAssessmentViewModel_Factory implements Factory<GuidedAssessmentViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<StorageService> storageProvider;

  private final Provider<TrackingService> trackingProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  private final Provider<AIConsentManager> aiConsentProvider;

  public GuidedAssessmentViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider, Provider<TrackingService> trackingProvider,
      Provider<Gson> gsonProvider, Provider<InterviewPipelineStore> pipelineStoreProvider,
      Provider<AIConsentManager> aiConsentProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.trackingProvider = trackingProvider;
    this.gsonProvider = gsonProvider;
    this.pipelineStoreProvider = pipelineStoreProvider;
    this.aiConsentProvider = aiConsentProvider;
  }

  @Override
  public GuidedAssessmentViewModel get() {
    // Java evaluates the arguments left to right. If one provider throws, no view model is built,
    // but the providers before it have already been called.
    return newInstance(apiProvider.get(), storageProvider.get(), trackingProvider.get(), gsonProvider.get(), pipelineStoreProvider.get(), aiConsentProvider.get());
  }

  public static GuidedAssessmentViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider, Provider<TrackingService> trackingProvider,
      Provider<Gson> gsonProvider, Provider<InterviewPipelineStore> pipelineStoreProvider,
      Provider<AIConsentManager> aiConsentProvider) {
    return new GuidedAssessmentViewModel_Factory(apiProvider, storageProvider, trackingProvider, gsonProvider, pipelineStoreProvider, aiConsentProvider);
  }

  // Builds a new instance on every call, and nothing is cached here, so any sharing must come from
  // the instances passed in.
  public static GuidedAssessmentViewModel newInstance(ApiService api, StorageService storage,
      TrackingService tracking, Gson gson, InterviewPipelineStore pipelineStore,
      AIConsentManager aiConsent) {
    return new GuidedAssessmentViewModel(api, storage, tracking, gson, pipelineStore, aiConsent);
  }
}
