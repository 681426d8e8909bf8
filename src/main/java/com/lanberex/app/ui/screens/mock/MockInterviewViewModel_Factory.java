/*
 * Turns eight separate providers into a MockInterviewViewModel. The constructor and create only
 * keep the providers. get resolves every one of them on each call, and newInstance passes the
 * resolved services straight to the view model constructor. Nothing is cached here, so each get
 * yields a new view model built from whatever the providers return at that moment.
 */
package com.lanberex.app.ui.screens.mock;

import com.lanberex.app.data.consent.AIConsentManager;
import com.lanberex.app.data.fullversion.FullVersionService;
import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;
import com.lanberex.app.data.service.NotificationService;
import com.lanberex.app.data.service.OfficerVoiceService;
import com.lanberex.app.data.service.SpeechCaptureService;
import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Assembles MockInterviewViewModel from eight providers. Adding or reordering a constructor
 * parameter needs matching changes to the fields, the constructor, create and newInstance.
 */
public final class MockInterviewViewModel_Factory implements Factory<MockInterviewViewModel> {
  /**
   * Each provider field is final and assigned once in the constructor. None is resolved until get
   * runs.
   */
  private final Provider<ApiService> apiProvider;

  private final Provider<StorageService> storageProvider;

  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AIConsentManager> aiConsentProvider;

  private final Provider<OfficerVoiceService> voiceProvider;

  private final Provider<FullVersionService> fullVersionProvider;

  private final Provider<SpeechCaptureService> speechProvider;

  public MockInterviewViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AIConsentManager> aiConsentProvider, Provider<OfficerVoiceService> voiceProvider,
      Provider<FullVersionService> fullVersionProvider,
      Provider<SpeechCaptureService> speechProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.pipelineStoreProvider = pipelineStoreProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.aiConsentProvider = aiConsentProvider;
    this.voiceProvider = voiceProvider;
    this.fullVersionProvider = fullVersionProvider;
    this.speechProvider = speechProvider;
  }

  @Override
  public MockInterviewViewModel get() {
    // Arguments are resolved left to right, api first and speech last. If a provider throws, the
    // providers after it are never asked and no view model is built.
    return newInstance(apiProvider.get(), storageProvider.get(), pipelineStoreProvider.get(), notificationServiceProvider.get(), aiConsentProvider.get(), voiceProvider.get(), fullVersionProvider.get(), speechProvider.get());
  }

  /**
   * Returns a fresh factory on every call. Two factories made from the same providers share only
   * those providers.
   */
  public static MockInterviewViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AIConsentManager> aiConsentProvider, Provider<OfficerVoiceService> voiceProvider,
      Provider<FullVersionService> fullVersionProvider,
      Provider<SpeechCaptureService> speechProvider) {
    return new MockInterviewViewModel_Factory(apiProvider, storageProvider, pipelineStoreProvider, notificationServiceProvider, aiConsentProvider, voiceProvider, fullVersionProvider, speechProvider);
  }

  /**
   * Accepts services that are already resolved, so a caller can build the view model with
   * instances of its own choosing.
   */
  public static MockInterviewViewModel newInstance(ApiService api, StorageService storage,
      InterviewPipelineStore pipelineStore, NotificationService notificationService,
      AIConsentManager aiConsent, OfficerVoiceService voice, FullVersionService fullVersion,
      SpeechCaptureService speech) {
    // A new view model is constructed on each call; no instance is reused.
    return new MockInterviewViewModel(api, storage, pipelineStore, notificationService, aiConsent, voice, fullVersion, speech);
  }
}
