/*
 * Schedules interview reminders as one-time WorkManager jobs run by ReminderWorker, and requests
 * the notification permission on Android 13 and later. rescheduleInterviewReminders first cancels
 * pending work under both reminder tags. It then works out local-time reminder moments from the
 * pipeline state and passes each one to scheduleReminder, which makes sure the channel exists,
 * packs title and body as input data and enqueues the job after a delay. Because every reschedule
 * cancels before enqueuing, calling it again replaces the reminders it queued earlier instead of
 * duplicating them.
 */
package com.lanberex.app.data.service

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.lanberex.app.data.model.InterviewPipelineState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton

/** Interview-day reminder pipeline (WorkManager). */
@Singleton
class NotificationService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val workManager: WorkManager,
) {
    /**
     * A negative delay is clamped to zero, so a moment already passed runs as soon as WorkManager
     * allows. The tag is what cancelInterviewReminders matches, so work given any other tag
     * survives that cancellation.
     */
    fun scheduleReminder(title: String, body: String, delayMs: Long, tag: String = INTERVIEW_REMINDER_TAG) {
        ReminderWorker.ensureChannel(context)
        val input = workDataOf(
            "title" to title,
            "body" to body,
        )
        val request = OneTimeWorkRequestBuilder<ReminderWorker>()
            .setInitialDelay(delayMs.coerceAtLeast(0L), java.util.concurrent.TimeUnit.MILLISECONDS)
            .setInputData(input)
            .addTag(tag)
            .build()
        workManager.enqueue(request)
    }

    fun rescheduleInterviewReminders(state: InterviewPipelineState) {
        cancelInterviewReminders()
        ReminderWorker.ensureChannel(context)
        // Reminder moments are wall-clock times in the device zone at scheduling time, turned into
        // fixed millisecond delays, so a later zone change does not shift work already enqueued.
        val zone = ZoneId.systemDefault()
        val now = Instant.now().atZone(zone)

        state.interviewDateMs?.let { interviewMs ->
            val interviewDate = Instant.ofEpochMilli(interviewMs).atZone(zone).toLocalDate()
            // For an interview on the 20th, this gives 9:00 reminders on the 6th, 13th and 19th.
            // Any reminder whose 9:00 has already passed is skipped rather than sent late.
            listOf(14, 7, 1).forEach { daysBefore ->
                val remindDate = interviewDate.minusDays(daysBefore.toLong())
                val nineAm = remindDate.atTime(LocalTime.of(9, 0)).atZone(zone)
                if (nineAm.isAfter(now)) {
                    // The else branch covers daysBefore = 1, the day-before reminder.
                    val body = when (daysBefore) {
                        14 -> "面签还有 14 天：建议完成 DS-160 自查与材料勾选，并安排一次模拟。"
                        7 -> "面签还有 7 天：核对社媒披露，再练一轮模拟，消掉一致性风险。"
                        else -> "明天面签：打开口袋卡。DS-160 确认页 AA 条码必须与预约一致。"
                    }
                    scheduleReminder(
                        title = "面签提醒",
                        body = body,
                        delayMs = Duration.between(now.toInstant(), nineAm.toInstant()).toMillis(),
                    )
                }
            }

            // Result prompts are queued only while no outcome is recorded: one at 19:00 on the
            // interview day and one at 10:00 the next day, each only if still in the future.
            if (state.outcome == null) {
                val afterInterview = interviewDate.atTime(LocalTime.of(19, 0)).atZone(zone)
                if (afterInterview.isAfter(now)) {
                    scheduleReminder(
                        title = "面签结果",
                        body = "今天面签结束了吗？用 30 秒回报结果。",
                        delayMs = Duration.between(now.toInstant(), afterInterview.toInstant()).toMillis(),
                    )
                }
                val followUp = interviewDate.plusDays(1).atTime(LocalTime.of(10, 0)).atZone(zone)
                if (followUp.isAfter(now)) {
                    scheduleReminder(
                        title = "面签结果",
                        body = "昨天的面签结果还没记下。通过、214(b)、221(g) 或改期，点一下就行。",
                        delayMs = Duration.between(now.toInstant(), followUp.toInstant()).toMillis(),
                    )
                }
            }
        }

        // The practice nudge needs at least one completed mock and a last mock more than 72 hours
        // (259,200,000 ms) ago. It fires one hour from now, and since each reschedule cancels it
        // first, frequent calls keep pushing it back.
        state.lastMockAtMs?.let { lastMock ->
            if (state.mockCompletedCount > 0 && System.currentTimeMillis() - lastMock > 3 * 24 * 60 * 60 * 1000L) {
                scheduleReminder(
                    title = "面签提醒",
                    body = "已超过 3 天未模拟，建议再练一轮，保持口述与 DS-160 同一故事线。",
                    delayMs = 60 * 60 * 1000L,
                )
            }
        }
    }

    /**
     * Clearing LEGACY_DEPARTURE_TAG as well removes any reminders that were enqueued under that
     * tag.
     */
    fun cancelInterviewReminders() {
        workManager.cancelAllWorkByTag(INTERVIEW_REMINDER_TAG)
        workManager.cancelAllWorkByTag(LEGACY_DEPARTURE_TAG)
    }

    /** @deprecated Use [rescheduleInterviewReminders]; departure countdown is not LanbeRex semantics. */
    @Deprecated("Use rescheduleInterviewReminders — departure countdown is not LanbeRex semantics")
    fun departureCountdownReminder(departureDateMillis: Long, destinationName: String, daysBefore: Int = 7) {
        // No-op.
    }

    /** Requests POST_NOTIFICATIONS on Android 13+ when it has not been granted yet. */
    fun requestNotificationPermission(activity: Activity, requestCode: Int = REQ_POST_NOTIFICATIONS) {
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val granted = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) return
        // The user's answer comes back through the activity's permission-result callback with this
        // requestCode.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            requestCode,
        )
    }

    companion object {
        const val REQ_POST_NOTIFICATIONS = 32257
        private const val INTERVIEW_REMINDER_TAG = "interview_day_reminder"
        private const val LEGACY_DEPARTURE_TAG = "visa_ai_reminder"
    }
}
