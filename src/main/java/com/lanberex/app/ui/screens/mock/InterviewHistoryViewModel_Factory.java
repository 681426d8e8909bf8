/*
 * Builds an InterviewHistoryViewModel from a single StorageService provider. get resolves the
 * provider each time it is called. newInstance lets code that already holds a StorageService skip
 * the provider. create does the same as the public constructor.
 */
package com.lanberex.app.ui.screens.mock;

import com.lanberex.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterviewHistoryViewModel_Factory implements Factory<InterviewHistoryViewModel> {
  private final Provider<StorageService> storageProvider;

  public InterviewHistoryViewModel_Factory(Provider<StorageService> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public InterviewHistoryViewModel get() {
    return newInstance(storageProvider.get());
  }

  public static InterviewHistoryViewModel_Factory create(Provider<StorageService> storageProvider) {
    return new InterviewHistoryViewModel_Factory(storageProvider);
  }

  public static InterviewHistoryViewModel newInstance(StorageService storage) {
    return new InterviewHistoryViewModel(storage);
  }
}
