/*
 * Builds ToolsViewModel instances for Dagger and Hilt injection from three providers: the API
 * service, the AI consent manager and the interview pipeline store. The providers are stored at
 * construction. Each call to get() pulls one value from each provider in that fixed order and
 * passes them to newInstance, which calls the constructor directly.
 */
package com.lanberex.app.ui.screens.tools;

import com.lanberex.app.data.consent.AIConsentManager;
import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToolsViewModel_Factory implements Factory<ToolsViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<AIConsentManager> aiConsentProvider;

  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  public ToolsViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<AIConsentManager> aiConsentProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    this.apiProvider = apiProvider;
    this.aiConsentProvider = aiConsentProvider;
    this.pipelineStoreProvider = pipelineStoreProvider;
  }

  @Override
  public ToolsViewModel get() {
    // The providers are asked on every call and nothing is cached here, so whether two view models
    // share a dependency depends only on how each provider is scoped.
    return newInstance(apiProvider.get(), aiConsentProvider.get(), pipelineStoreProvider.get());
  }

  public static ToolsViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<AIConsentManager> aiConsentProvider,
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    return new ToolsViewModel_Factory(apiProvider, aiConsentProvider, pipelineStoreProvider);
  }

  public static ToolsViewModel newInstance(ApiService api, AIConsentManager aiConsent,
      InterviewPipelineStore pipelineStore) {
    return new ToolsViewModel(api, aiConsent, pipelineStore);
  }
}
