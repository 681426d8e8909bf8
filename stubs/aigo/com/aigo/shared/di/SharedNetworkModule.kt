package com.aigo.shared.di

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Stand-in for the outside Aigo shared library's network module: only Gson comes from here; OkHttp, Retrofit and the API
 * interfaces are the app's NetworkModule, so each type is bound once.
 */
@Module
@InstallIn(SingletonComponent::class)
object SharedNetworkModule {
    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()
}
