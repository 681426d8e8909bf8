/*
 * Integration tests for the services MainActivity wires together. These are WorkManager interview
 * reminders and their notification, AI consent and the HTTP interceptor that enforces it, tracking
 * events, purchase restore, the order of the what's-new dialog and the promo, ad popups, assistant
 * shortcuts, deep links, and CreditService on storage alone. The main class seeds an interview
 * date and an old mock, so Home's first run schedules a known set of reminders. at() turns a date
 * and hour into epoch ms in the device zone. shows() advances the compose clock while waiting, so
 * delayed effects fire.
 */
package com.lanberex.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.Gson
import com.lanberex.app.data.model.InterviewPipelineState
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.NetworkModule
import com.lanberex.app.data.service.CreditService
import com.lanberex.app.data.service.NotificationService
import com.lanberex.app.data.service.ReminderWorker
import com.lanberex.app.data.storage.StorageService
import com.lanberex.app.di.AIConsentEntryPoint
import com.lanberex.app.ui.viewmodel.AdPopupViewModel
import com.lanberex.app.ui.viewmodel.ReleaseNotesViewModel
import com.lanberex.app.util.AppEvent
import com.lanberex.app.util.AppEventBus
import dagger.hilt.android.EntryPointAccessors
import java.io.IOException
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.abs
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * One day in milliseconds, used to age the seeded mock and the states built in the tests.
 */
private const val DAY_MS = 24 * 60 * 60 * 1000L
private const val SEEN_NOTES = "release_notes_last_shown_version"

/** Epoch ms of [hour]:00 on [date] in the device zone. */
private fun at(date: LocalDate, hour: Int) = date.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

/** Waits for [text], letting the app's own timers (effects' delays) run meanwhile. */
private fun ComposeTestRule.shows(text: String) =
    waitUntil(5_000) { mainClock.advanceTimeBy(100); onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Background and shell services as MainActivity joins them, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w392dp-h850dp-xxhdpi")
class ServicesJobsTest {
    /**
     * Twenty days ahead, so every reminder before the interview, D-14 included, is still in the
     * future.
     */
    private val day = LocalDate.now().plusDays(20)

    /** A saved interview date 20 days out and one mock five days old; this version's notes already seen. */
    @get:Rule(order = 0) val backend = StubBackendRule(seed = {
        putBoolean("has_seen_onboarding", true)
        putLong(SEEN_NOTES, BuildConfig.VERSION_CODE.toLong())
        putString(InterviewPipelineStore.KEY, Gson().toJson(InterviewPipelineState(
            interviewDateMs = at(day, 12), mockCompletedCount = 1, lastMockAtMs = System.currentTimeMillis() - 5 * DAY_MS)))
    })
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /**
     * This is the same preferences file StorageService uses; it is read here for the visitor id
     * that every tracked event must carry.
     */
    private val prefs get() = app.activity.getSharedPreferences(StorageService.PREFS_NAME, Context.MODE_PRIVATE)

    @Test
    fun remindersFollowTheInterviewDateAndPostOnTheirChannel() {
        // The activity asks for notification permission as soon as it starts.
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(app.activity).lastRequestedPermission.requestedPermissions)
        app.passLaunchScreen() // Home reschedules from the saved state
        val now = System.currentTimeMillis()
        // Expected for the seeded state: 9:00 on D-14, D-7 and D-1, 19:00 on the day, 10:00 on the
        // day after, and a nudge one hour from now because the last mock is five days old.
        assertPending(at(day.minusDays(14), 9), at(day.minusDays(7), 9), at(day.minusDays(1), 9), at(day, 19), at(day.plusDays(1), 10), now + 3_600_000)

        val reminders = NotificationService(app.activity.applicationContext, WorkManager.getInstance(app.activity))
        // Five days out: D-14 and D-7 have passed; no mock done, so no nudge. The earlier set is cancelled.
        val soon = LocalDate.now().plusDays(5)
        reminders.rescheduleInterviewReminders(InterviewPipelineState(interviewDateMs = at(soon, 12), lastMockAtMs = now - 10 * DAY_MS))
        // assertPending compares the exact count, so any reminder left over from the first
        // schedule would fail here.
        assertPending(at(soon.minusDays(1), 9), at(soon, 19), at(soon.plusDays(1), 10))
        // A recorded outcome drops the result prompts; a mock two days old is not stale.
        reminders.rescheduleInterviewReminders(InterviewPipelineState(
            interviewDateMs = at(day, 12), outcome = "approved", mockCompletedCount = 1, lastMockAtMs = now - 2 * DAY_MS))
        // With an outcome recorded, the 19:00 day-of and 10:00 day-after entries drop out, leaving
        // the three 9:00 reminders before the interview.
        assertPending(at(day.minusDays(14), 9), at(day.minusDays(7), 9), at(day.minusDays(1), 9))

        // A zero delay makes the work due at once, so the notification can be checked in this
        // test.
        reminders.scheduleReminder("面签提醒", "明天面签：打开口袋卡。", 0L)
        val notifications = shadowOf(app.activity.applicationContext.getSystemService(NotificationManager::class.java))
        // The worker starts on the main looper.
        app.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals(ReminderWorker.CHANNEL_ID, posted.channelId)
        assertEquals("面签提醒", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("明天面签：打开口袋卡。", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }

    /**
     * Compares only enqueued reminders by their due times, sorted on both sides so scheduling
     * order does not matter. The counts must match exactly. Each time must fall within 10 s of its
     * expected value, which absorbs the time between computing now and scheduling.
     */
    private fun assertPending(vararg expected: Long) {
        val pending = WorkManager.getInstance(app.activity).getWorkInfosByTag("interview_day_reminder").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }.map { it.nextScheduleTimeMillis }.sorted()
        assertEquals(expected.size, pending.size)
        expected.sorted().zip(pending).forEach { (e, p) -> assertTrue("due $p, expected $e", abs(e - p) < 10_000) }
    }

    @Test
    fun aiConsentIsAskedAgainAfterRevokeAndEachChoiceIsTracked() {
        val consent = EntryPointAccessors.fromApplication(app.activity, AIConsentEntryPoint::class.java).aiConsentManager()
        app.passLaunchScreen()
        app.tab("模拟面签").performClick()
        app.onNodeWithText("开始模拟").performClick()
        app.onNodeWithText("同意").performClick()
        app.shows("输入你的回答")
        consent.revoke()
        val waiting = MainScope().async { consent.ensureConsent() } // a request already waiting when the mock's reply asks too

        // A client carrying only the consent interceptor tests the rule directly. With consent
        // revoked, an AI path fails with IOException, while a non-AI path still reaches the
        // backend.
        val client = OkHttpClient.Builder().addInterceptor(NetworkModule.aiConsentInterceptor { consent }).build()
        fun call(path: String) = client.newCall(Request.Builder().url(backend.backend.baseUrl() + path).post("{}".toRequestBody()).build())
        assertTrue(runCatching { call("api/v2/interview/mock/reply").execute() }.exceptionOrNull() is IOException)
        call("api/track").execute().use { assertEquals(200, it.code) } // not an AI path

        // The send button is found as a clickable sibling of the text field.
        val send = hasClickAction() and hasAnySibling(hasSetTextAction())
        app.onNode(hasSetTextAction()).performTextInput("I will visit my aunt in Boston.")
        app.waitUntil(5_000) { app.onAllNodes(send and isEnabled()).fetchSemanticsNodes().isNotEmpty() } // the mock has started
        app.onNode(send).performClick()
        // Declining answers both the mock's request and the ensureConsent call that was already
        // waiting, so that call completes with false.
        app.onNodeWithText("不同意").performClick()
        app.shows("需要同意 AI 数据授权后才能继续")
        assertTrue(waiting.isCompleted)
        assertFalse(runBlocking { waiting.await() })

        val visitor = prefs.getString(StorageService.KEY_VISITOR_ID, null)
        // Three button_click events are expected: grant from the consent dialog, revoke attributed
        // to settings, and decline from the dialog. Each carries the stored visitor id.
        app.waitUntil(5_000) { backend.backend.tracked().count { it["event"].asString == "button_click" } >= 3 }
        val events = backend.backend.tracked().filter { it["event"].asString == "button_click" }
        assertTrue(events.all { it["visitorId"].asString == visitor })
        assertEquals(setOf("ai_consent_grant" to "ai_consent", "ai_consent_revoke" to "settings", "ai_consent_decline" to "ai_consent"),
            events.map { it.getAsJsonObject("data")["action"].asString to it["page"].asString }.toSet())
    }

    @Test
    fun paywallAndRestoreAreTrackedAndADownBackendBreaksNothing() {
        app.passLaunchScreen()
        app.tab("我的").performClick()
        app.onNodeWithText("设置").performScrollTo().performClick()
        app.shows("完整版未解锁") // a fresh install is after the full-version cutoff
        app.onNodeWithText("解锁").performScrollTo().performClick()
        app.shows("会员中心")
        buyPlan("gold_lifetime") // bought through AlipayService: restoring finds the full version
        app.onNodeWithText("恢复购买").performScrollTo().performClick()
        app.shows("已恢复完整版")
        app.waitUntil(5_000) { backend.backend.tracked().any { it["event"].asString == "restore_success" } }
        val visitor = prefs.getString(StorageService.KEY_VISITOR_ID, null)
        // Apart from membership_view, exactly two events are tracked, both from settings and in
        // this order: the payment modal opening and the restore success.
        assertEquals(listOf(Triple("payment_modal_open", "settings", visitor), Triple("restore_success", "settings", visitor)),
            backend.backend.tracked().filter { it["event"].asString != "membership_view" }
                .map { Triple(it["event"].asString, it["page"].asString, it["visitorId"].asString) })

        // With the backend stopped, going back and restoring again must still report the full
        // version.
        backend.backend.stop()
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.onNodeWithText("恢复购买").performScrollTo().performClick()
        app.shows("已恢复完整版")
    }

    @Test
    fun whatsNewWaitsForThePromoShowsOnceAndOnDemand() {
        // Removing the stored version makes this start count as the first of this version, so the
        // what's-new dialog is due.
        prefs.edit().remove(SEEN_NOTES).commit() // first start of this version
        app.waitForIdle()
        AppEventBus.emit(AppEvent.DebugShowSubscriptionPromo) // a promo up when the main screen comes
        app.passLaunchScreen()
        app.shows("开通会员，备考更安心")
        app.onNodeWithContentDescription("AI 助手").assertDoesNotExist()
        // 20 steps of 100 ms on the compose clock, plus real sleeps, pass while the promo is up.
        // The notes must not appear during that time, so they wait for the promo instead of
        // showing on a timer.
        repeat(20) { app.mainClock.advanceTimeBy(100); Thread.sleep(50) }
        app.onNodeWithText("1.0.5 更新内容").assertDoesNotExist()

        app.onNodeWithText("暂不开通").performClick()
        app.shows("1.0.5 更新内容")
        app.onNodeWithContentDescription("AI 助手").assertExists()
        app.onNodeWithText("知道了").performClick()
        app.onNodeWithText("1.0.5 更新内容").assertDoesNotExist()
        // The shown version is kept: what the next start would run presents nothing.
        val next = ViewModelProvider.create(ViewModelStore(), app.activity.defaultViewModelProviderFactory,
            app.activity.defaultViewModelCreationExtras)[ReleaseNotesViewModel::class.java]
        runBlocking { next.runPresentationOnce { false } }
        assertNull(next.autoPresent.value)

        app.tab("我的").performClick()
        app.onNodeWithText("设置").performScrollTo().performClick()
        // 检查更新 shows the notes on demand, even after they have been seen.
        app.onNodeWithText("检查更新").performScrollTo().performClick()
        app.shows("1.0.5 更新内容")
    }

    @Test
    fun adPopupIsFetchedTrackedAndOpensItsDeepLink() {
        app.passLaunchScreen()
        // The popup view model comes from the activity's own store, so the dialog it presents is
        // the one on screen. Running its presentation once fetches the popup from the backend.
        val popups = ViewModelProvider(app.activity)[AdPopupViewModel::class.java]
        runBlocking { popups.runPresentationOnce({ false }, { false }) }
        app.shows("面签前来一次全真模拟")
        app.onNode(hasText("立即模拟") and hasAnyAncestor(isDialog())).performClick()
        // The display and click tracks are sent asynchronously, so the check waits until at least
        // two have arrived.
        app.waitUntil(5_000) { backend.backend.adPopupTracks().size >= 2 }
        val visitor = prefs.getString(StorageService.KEY_VISITOR_ID, null)
        assertEquals(setOf("display", "click"), backend.backend.adPopupTracks().map { it["action"].asString }.toSet())
        assertTrue(backend.backend.adPopupTracks().all { it["popupId"].asString == "popup_mock_2025" && it["visitorId"].asString == visitor })
        app.onNodeWithText("面签前来一次全真模拟").assertDoesNotExist()
        // Clicking closes the dialog and follows the popup's link to the mock-interview tab.
        app.tab("模拟面签").assertIsSelected()
    }

    @Test
    fun assistantTopicsOpenTheirPages() {
        app.waitForIdle()
        AppEventBus.emit(AppEvent.OpenMembership) // during the launch screen: opens 我的 once the app shows
        app.passLaunchScreen()
        app.tab("我的").assertIsSelected()
        // The first three topics open pages and the last two select tabs. The assistant is opened
        // anew before each topic.
        for ((topic, page) in listOf("DS-160 填写" to "DS-160 填写指南", "材料与工具" to "材料清单", "模拟面签练习" to "美签模拟面试")) {
            app.onNodeWithContentDescription("AI 助手").performClick()
            app.onNodeWithText(topic).performClick()
            app.shows(page)
        }
        for ((topic, tab) in listOf("会员与账户" to "我的", "回到首页" to "首页")) {
            app.onNodeWithContentDescription("AI 助手").performClick()
            app.onNodeWithText(topic).performClick()
            app.waitForIdle()
            app.tab(tab).assertIsSelected()
        }
    }
}

/** Deep links handed to MainActivity at start and while it runs. */
@RunWith(RobolectricTestRunner::class)
class ServicesDeepLinkTest {
    /**
     * The empty compose rule lets the test start the activity itself, with a deep-link intent.
     */
    @get:Rule(order = 0) val backend = StubBackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun deepLinksOpenTheirPagesAtStartAndWhileRunning() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri), context, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link("lanberex://ds160")).use { scenario ->
            compose.mainClock.advanceTimeBy(3100)
            compose.shows("DS-160 填写指南")
            for ((uri, page) in listOf(
                "lanberex://app/consulate" to "使领馆信息", "lanberex://membership" to "会员中心",
                "lanberex://social-audit" to "社交媒体自查", "lanberex://tips" to "面签攻略", "lanberex://settings" to "检查更新",
                "lanberex://profile" to "账号与应用偏好", "lanberex://materials" to "材料清单",
                "lanberex://mock" to "美签模拟面试", "lanberex://nowhere" to "美签模拟面试",
            )) {
                // Each later link is delivered to the running activity as a new intent. An unknown
                // host changes nothing, so after the mock link the mock page is still showing.
                scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, link(uri)) }
                compose.shows(page)
            }
        }
    }
}

/** CreditService: public calls that nothing in the UI starts yet. */
@RunWith(RobolectricTestRunner::class)
class ServicesCreditTest {
    /**
     * The daily login grant succeeds once and is refused the second time. The grants add up to 37,
     * so spending 38 fails and spending 30 leaves 7. A new CreditService on the same storage reads
     * 7, so the balance is kept in storage.
     */
    @Test
    fun pointsAreGrantedOncePerDaySpentWithinTheBalanceAndKept() = runBlocking {
        val storage = StorageService(ApplicationProvider.getApplicationContext(), Gson())
        val credits = CreditService(storage)
        assertTrue(credits.grantDailyLogin())
        assertFalse(credits.grantDailyLogin())
        credits.grantAssessmentComplete()
        credits.grantShare()
        credits.addBonus(7, "invite")
        assertEquals(5 + 15 + 10 + 7, credits.creditBalance.value)
        assertFalse(credits.trySpend(38, "report"))
        assertTrue(credits.trySpend(30, "report"))
        assertEquals(7, CreditService(storage).creditBalance.value)
    }
}
