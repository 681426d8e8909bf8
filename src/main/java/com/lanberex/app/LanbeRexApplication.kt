/*
 * Lets Hilt inject a worker factory and hands it to WorkManager through Configuration.Provider. On
 * startup it initializes the shared config, installs a logging crash handler that chains to the
 * previous one, and increments a persisted launch counter.
 */
package com.lanberex.app

import android.app.Application
import android.util.Log

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import com.aigo.shared.config.AigoConfig

import com.lanberex.app.data.storage.StorageService

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

@HiltAndroidApp(Application::class)
class LanbeRexApplication : Hilt_LanbeRexApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Built lazily on first read. If workerFactory has not been injected yet, reading the lateinit
     * property throws, and the catch returns a default configuration without the Hilt factory.
     */
    override val workManagerConfiguration: Configuration by lazy {
        try {
            Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build()
        } catch (e: Exception) {
            Log.e("LanbeRexApplication", "WorkManager config failed, using default", e)
            Configuration.Builder().build()
        }
    }

    override fun onCreate() {
        super.onCreate()
        AigoConfig.init("interview")

        // Catch uncaught exceptions and log them with full stack trace.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Logs the crash first, then hands it to the previous handler so that handler's crash
        // handling still runs.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("LanbeRexApplication", "Uncaught exception on ${thread.name}", throwable)
            defaultHandler?.uncaughtException(thread, throwable)
        }

        try { bumpAppLaunchCount() } catch (e: Exception) {
            Log.e("LanbeRexApplication", "bumpAppLaunchCount failed", e)
        }
    }

    /**
     * Increment app launch counter in SharedPreferences.
     */
    private fun bumpAppLaunchCount() {
        val prefs = getSharedPreferences(StorageService.PREFS_NAME, MODE_PRIVATE)
        // A missing key reads as 0, so the first launch stores 1.
        val count = prefs.getInt(StorageService.KEY_APP_LAUNCH_COUNT, 0) + 1
        prefs.edit().putInt(StorageService.KEY_APP_LAUNCH_COUNT, count).apply()
        Log.d("LanbeRexApplication", "app_launch_count = $count")
    }
}
