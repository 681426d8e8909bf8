/*
 * Builds DS160GuideViewModel for Dagger from an ApiService provider and an InterviewPipelineStore
 * provider. Each get() asks both providers for a value and passes the two results to newInstance,
 * which runs the constructor. create() only wraps the providers.
 */
package com.lanberex.app.ui.screens.ds160;

import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DS160GuideViewModel_Factory implements Factory<DS160GuideViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  public DS160GuideViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    this.apiProvider = apiProvider;
    this.pipelineStoreProvider = pipelineStoreProvider;
  }

  @Override
  public DS160GuideViewModel get() {
    // The providers are asked again on every call, so whether instances share the store or the api
    // depends on the providers' scopes. The order must match the constructor, with api first.
    return newInstance(apiProvider.get(), pipelineStoreProvider.get());
  }

  public static DS160GuideViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    return new DS160GuideViewModel_Factory(apiProvider, pipelineStoreProvider);
  }

  public static DS160GuideViewModel newInstance(ApiService api,
      InterviewPipelineStore pipelineStore) {
    return new DS160GuideViewModel(api, pipelineStore);
  }
}
