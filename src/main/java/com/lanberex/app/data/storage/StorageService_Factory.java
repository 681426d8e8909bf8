/*
 * Dagger factory that builds a StorageService from an Android Context and a Gson instance. Each
 * call to get() reads both providers and passes the values to newInstance, which always constructs
 * a new StorageService.
 */
package com.lanberex.app.data.storage;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StorageService_Factory implements Factory<StorageService> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public StorageService_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StorageService get() {
    // Providers are read in constructor order, context first and then gson.
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static StorageService_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new StorageService_Factory(contextProvider, gsonProvider);
  }

  public static StorageService newInstance(Context context, Gson gson) {
    return new StorageService(context, gson);
  }
}
