/*
 * Builds a ReportDetailViewModel on demand from an ApiService provider and an
 * InterviewPipelineStore provider. The constructor and create only store the providers. get
 * resolves both and hands them to newInstance, which calls the constructor directly.
 */
package com.lanberex.app.ui.screens.mock;

import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportDetailViewModel_Factory implements Factory<ReportDetailViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  public ReportDetailViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    this.apiProvider = apiProvider;
    this.pipelineStoreProvider = pipelineStoreProvider;
  }

  @Override
  public ReportDetailViewModel get() {
    // Both providers are consulted afresh each call, API first. Reuse of the returned services
    // depends on those providers' scoping.
    return newInstance(apiProvider.get(), pipelineStoreProvider.get());
  }

  public static ReportDetailViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    return new ReportDetailViewModel_Factory(apiProvider, pipelineStoreProvider);
  }

  public static ReportDetailViewModel newInstance(ApiService api, InterviewPipelineStore pipelineStore) {
    return new ReportDetailViewModel(api, pipelineStore);
  }
}
