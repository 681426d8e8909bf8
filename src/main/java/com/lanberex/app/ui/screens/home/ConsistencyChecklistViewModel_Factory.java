/*
 * Builds ConsistencyChecklistViewModel for Dagger from a single InterviewPipelineStore provider.
 * get() takes a store from the provider and passes it to newInstance, which calls the constructor.
 * create() only wraps the provider.
 */
package com.lanberex.app.ui.screens.home;

import com.lanberex.app.data.model.InterviewPipelineStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsistencyChecklistViewModel_Factory implements Factory<ConsistencyChecklistViewModel> {
  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  public ConsistencyChecklistViewModel_Factory(
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    this.pipelineStoreProvider = pipelineStoreProvider;
  }

  @Override
  public ConsistencyChecklistViewModel get() {
    // The provider is asked on every call, so whether ViewModels share one store depends on that
    // provider's scope.
    return newInstance(pipelineStoreProvider.get());
  }

  public static ConsistencyChecklistViewModel_Factory create(
      Provider<InterviewPipelineStore> pipelineStoreProvider) {
    return new ConsistencyChecklistViewModel_Factory(pipelineStoreProvider);
  }

  public static ConsistencyChecklistViewModel newInstance(InterviewPipelineStore pipelineStore) {
    // Code outside Dagger can call this directly with a store of its own.
    return new ConsistencyChecklistViewModel(pipelineStore);
  }
}
