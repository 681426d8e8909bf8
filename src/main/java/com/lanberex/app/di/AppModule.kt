/*
 * Supplies WorkManager to Hilt's singleton component so that work can be enqueued through
 * injection.
 */
package com.lanberex.app.di

import android.content.Context
import androidx.work.WorkManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * The provider is unscoped, but WorkManager.getInstance returns the same process-wide instance
 * each time.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /** WorkManager is initialised on demand through the Application's Configuration.Provider. */
    @Provides
    fun provideWorkManager(@ApplicationContext context: Context): WorkManager = WorkManager.getInstance(context)
}
