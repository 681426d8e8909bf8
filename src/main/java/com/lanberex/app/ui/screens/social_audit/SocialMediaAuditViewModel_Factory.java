/*
 * Builds SocialMediaAuditViewModel instances for Dagger from a single InterviewPipelineStore
 * provider. create wraps the provider, and get resolves it and passes the result to newInstance,
 * which calls the constructor.
 */
package com.lanberex.app.ui.screens.social_audit;

import com.lanberex.app.data.model.InterviewPipelineStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialMediaAuditViewModel_Factory implements Factory<SocialMediaAuditViewModel> {
  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  public SocialMediaAuditViewModel_Factory(
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    this.pipelineStoreProvider = pipelineStoreProvider;
  }

  @Override
  public SocialMediaAuditViewModel get() {
    // Resolves the provider on every call, so each get constructs a new view model.
    return newInstance(pipelineStoreProvider.get());
  }

  public static SocialMediaAuditViewModel_Factory create(
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    return new SocialMediaAuditViewModel_Factory(pipelineStoreProvider);
  }

  public static SocialMediaAuditViewModel newInstance(InterviewPipelineStore pipelineStore) {
    return new SocialMediaAuditViewModel(pipelineStore);
  }
}
