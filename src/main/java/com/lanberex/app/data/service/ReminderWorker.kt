/*
 * Runs as WorkManager work. It reads title and body from the input data and skips silently when
 * the app setting or the system has notifications off. Otherwise it makes sure the reminder
 * channel exists and posts a notification that opens MainActivity on tap. ensureChannel is public
 * so the channel can also be created ahead of time.
 */
package com.lanberex.app.data.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lanberex.app.MainActivity
import com.lanberex.app.R
import com.lanberex.app.data.storage.StorageService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/** Posts one interview reminder ("title"/"body" input) unless push notifications are turned off. */
@HiltWorker
class ReminderWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val storage: StorageService,
) : CoroutineWorker(context, params) {

    /**
     * The lint check is suppressed; posting is preceded by areNotificationsEnabled, which is false
     * when the user has blocked the app's notifications.
     */
    @SuppressLint("MissingPermission")
    override suspend fun doWork(): Result {
        // Without a title the work ends as failure and is not retried.
        val title = inputData.getString("title") ?: return Result.failure()
        val body = inputData.getString("body").orEmpty()
        val manager = NotificationManagerCompat.from(applicationContext)
        // Returning success rather than failure keeps WorkManager from retrying a reminder while
        // notifications are off.
        if (!storage.getPushNotificationsEnabled() || !manager.areNotificationsEnabled()) return Result.success()
        ensureChannel(applicationContext)
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            // A tap opens the app.
            .setContentIntent(PendingIntent.getActivity(applicationContext, 0,
                Intent(applicationContext, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
            .build()
        // The id comes from the work request's UUID, so each request posts its own notification
        // and a re-run of the same request replaces it.
        manager.notify(id.hashCode(), notification)
        return Result.success()
    }

    companion object {
        const val CHANNEL_ID = "interview_reminders"

        fun ensureChannel(context: Context) {
            // Notification channels exist only from Android 8.0; earlier versions post without
            // one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val manager = context.getSystemService(NotificationManager::class.java) ?: return
            // An existing channel is left as it is.
            if (manager.getNotificationChannel(CHANNEL_ID) != null) return
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "面签提醒", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }
}
