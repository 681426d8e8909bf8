/*
 * Builds a MaterialsViewModel on demand from an ApiService provider and an InterviewPipelineStore
 * provider. create and the constructor only keep the two providers. get resolves both and passes
 * them to newInstance, which calls the view model constructor directly.
 */
package com.lanberex.app.ui.screens.materials;

import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaterialsViewModel_Factory implements Factory<MaterialsViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  public MaterialsViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    this.apiProvider = apiProvider;
    this.pipelineStoreProvider = pipelineStoreProvider;
  }

  @Override
  public MaterialsViewModel get() {
    // Both providers are asked again on every call, API first. Whether the same service objects
    // come back depends on how those providers are scoped, not on this class.
    return newInstance(apiProvider.get(), pipelineStoreProvider.get());
  }

  public static MaterialsViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    return new MaterialsViewModel_Factory(apiProvider, pipelineStoreProvider);
  }

  public static MaterialsViewModel newInstance(ApiService api,
      InterviewPipelineStore pipelineStore) {
    return new MaterialsViewModel(api, pipelineStore);
  }
}
