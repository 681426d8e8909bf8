/*
 * Builds HomeViewModel for Dagger from four providers: the pipeline store, the notification
 * service, the tracking service and the ApiService. get() draws one value from each provider and
 * passes them to newInstance, which calls the constructor in the same order. create() only stores
 * the providers.
 */
package com.lanberex.app.ui.screens.home;

import com.lanberex.app.data.model.InterviewPipelineStore;
import com.lanberex.app.data.network.ApiService;
import com.lanberex.app.data.service.NotificationService;
import com.lanberex.app.data.service.TrackingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * The four provider fields are filled once in the constructor and read on every get().
   */
  private final Provider<InterviewPipelineStore> pipelineStoreProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<TrackingService> trackingProvider;

  private final Provider<ApiService> apiProvider;

  public HomeViewModel_Factory(Provider<InterviewPipelineStore> pipelineStoreProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<TrackingService> trackingProvider, Provider<ApiService> apiProvider) {
    this.pipelineStoreProvider = pipelineStoreProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.trackingProvider = trackingProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every get() asks all four providers again, so whether HomeViewModel instances share these
    // dependencies depends on each provider's scope. The argument order must match newInstance:
    // store, notifications, tracking, then api.
    return newInstance(pipelineStoreProvider.get(), notificationServiceProvider.get(), trackingProvider.get(),
        apiProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<InterviewPipelineStore> pipelineStoreProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<TrackingService> trackingProvider, Provider<ApiService> apiProvider) {
    // The arguments are passed through in the constructor's own parameter order.
    return new HomeViewModel_Factory(pipelineStoreProvider, notificationServiceProvider, trackingProvider, apiProvider);
  }

  public static HomeViewModel newInstance(InterviewPipelineStore pipelineStore,
      NotificationService notificationService, TrackingService tracking, ApiService api) {
    // Code outside Dagger can call this directly, and the four arguments reach the constructor
    // unchanged and in this order.
    return new HomeViewModel(pipelineStore, notificationService, tracking, api);
  }
}
