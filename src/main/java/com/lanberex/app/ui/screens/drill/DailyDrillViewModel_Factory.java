/*
 * Builds DailyDrillViewModel for Dagger from two providers, one for ApiService and one for
 * InterviewPipelineStore. get() asks each provider for a value and passes both to newInstance,
 * which calls the constructor. create() only stores the two providers.
 */
package com.lanberex.app.ui.screens.drill;

import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyDrillViewModel_Factory implements Factory<DailyDrillViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<InterviewPipelineStore> pipelineProvider;

  public DailyDrillViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineProvider) {
    this.apiProvider = apiProvider;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public DailyDrillViewModel get() {
    // The arguments must follow the constructor's order, with api first and then the pipeline
    // store.
    return newInstance(apiProvider.get(), pipelineProvider.get());
  }

  public static DailyDrillViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineProvider) {
    return new DailyDrillViewModel_Factory(apiProvider, pipelineProvider);
  }

  public static DailyDrillViewModel newInstance(ApiService api,
      InterviewPipelineStore pipelineStore) {
    // Code outside Dagger can call this directly, and both arguments reach the constructor
    // unchanged.
    return new DailyDrillViewModel(api, pipelineStore);
  }
}
