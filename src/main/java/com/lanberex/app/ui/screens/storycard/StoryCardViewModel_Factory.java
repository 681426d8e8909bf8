/*
 * Builds StoryCardViewModel instances for Dagger from providers of InterviewStoryCardStore,
 * InterviewPipelineStore and OfficerVoiceService. create wraps the three providers, and get
 * resolves each one and passes them to newInstance, which calls the constructor directly.
 */
package com.lanberex.app.ui.screens.storycard;

import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.model.InterviewStoryCardStore;
import com.lanberex.app.data.service.OfficerVoiceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryCardViewModel_Factory implements Factory<StoryCardViewModel> {
  private final Provider<InterviewStoryCardStore> storeProvider;

  private final Provider<InterviewPipelineStore> pipelineProvider;

  private final Provider<OfficerVoiceService> voiceProvider;

  /**
   * Keeps the providers unresolved, so nothing is fetched until get runs.
   */
  public StoryCardViewModel_Factory(Provider<InterviewStoryCardStore> storeProvider,
      Provider<InterviewPipelineStore> pipelineProvider,
      Provider<OfficerVoiceService> voiceProvider) {
    this.storeProvider = storeProvider;
    this.pipelineProvider = pipelineProvider;
    this.voiceProvider = voiceProvider;
  }

  @Override
  public StoryCardViewModel get() {
    // Fetches the store, the pipeline and the voice service in that order to match the
    // constructor's parameters, and builds a new view model on every call.
    return newInstance(storeProvider.get(), pipelineProvider.get(), voiceProvider.get());
  }

  public static StoryCardViewModel_Factory create(
      Provider<InterviewStoryCardStore> storeProvider,
      Provider<InterviewPipelineStore> pipelineProvider,
      Provider<OfficerVoiceService> voiceProvider) {
    return new StoryCardViewModel_Factory(storeProvider, pipelineProvider, voiceProvider);
  }

  /**
   * Lets callers that already hold the three dependencies construct the view model without going
   * through providers.
   */
  public static StoryCardViewModel newInstance(InterviewStoryCardStore store,
      InterviewPipelineStore pipelineStore, OfficerVoiceService voiceService) {
    return new StoryCardViewModel(store, pipelineStore, voiceService);
  }
}
