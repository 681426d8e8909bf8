/*
 * Creates PocketCardViewModel instances for Dagger, with an InterviewStoryCardStore, fetched from
 * its provider, as the only dependency.
 */
package com.lanberex.app.ui.screens.pocketcard;

import com.lanberex.app.data.model.InterviewStoryCardStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PocketCardViewModel_Factory implements Factory<PocketCardViewModel> {
  private final Provider<InterviewStoryCardStore> storeProvider;

  public PocketCardViewModel_Factory(Provider<InterviewStoryCardStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public PocketCardViewModel get() {
    // The store is requested from the provider on every call, and each call returns a new view
    // model, so sharing of the store depends on the provider's scoping.
    return newInstance(storeProvider.get());
  }

  public static PocketCardViewModel_Factory create(Provider<InterviewStoryCardStore> storeProvider) {
    return new PocketCardViewModel_Factory(storeProvider);
  }

  /**
   * Direct construction path for callers that already hold a store instance.
   */
  public static PocketCardViewModel newInstance(InterviewStoryCardStore store) {
    return new PocketCardViewModel(store);
  }
}
