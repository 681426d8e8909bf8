/*
 * Builds OutcomeViewModel instances for Dagger from two providers, one for ApiService and one for
 * InterviewPipelineStore. create() wraps the providers once, and each later get() resolves both
 * and passes them to newInstance, which calls the constructor directly.
 */
package com.lanberex.app.ui.screens.outcome;

import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OutcomeViewModel_Factory implements Factory<OutcomeViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<InterviewPipelineStore> pipelineProvider;

  public OutcomeViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineProvider) {
    this.apiProvider = apiProvider;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public OutcomeViewModel get() {
    // Each call returns a new view model, while whether the api and pipeline objects are shared
    // depends on how their providers are scoped.
    return newInstance(apiProvider.get(), pipelineProvider.get());
  }

  public static OutcomeViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineProvider) {
    return new OutcomeViewModel_Factory(apiProvider, pipelineProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without going through
   * providers.
   */
  public static OutcomeViewModel newInstance(ApiService api, InterviewPipelineStore pipeline) {
    return new OutcomeViewModel(api, pipeline);
  }
}
