/*
 * Runs a lifetime member through a strict B1/B2 mock interview, from the consent dialog to the
 * saved report and the history. The seed adds an interview date 20 days ahead, a first install
 * four days back and a bought lifetime plan. It also defines the matchers iconButton and
 * sendButton and the tracked counter, which the other mock tests use. The test checks spoken
 * output through Robolectric's text-to-speech shadows and stored state through StorageService and
 * InterviewPipelineStore. It checks reminders through WorkManager's enqueued work and the review
 * prompt through the alert-dialog shadow.
 */
package com.lanberex.app

import android.app.AlertDialog
import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lanberex.app.data.model.InterviewPipelineState
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.model.InterviewStageId
import com.lanberex.app.data.model.InterviewStageStatus
import com.lanberex.app.data.storage.StorageService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech

/** An icon button without a label (the send button beside the answer field, the history button in the top bar). */
val iconButton = hasClickAction() and SemanticsMatcher("no label") {
    // Accepts a node only if its semantics set neither Text nor ContentDescription, so any
    // labelled button is excluded.
    SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
}
/**
 * Two unlabelled buttons can be on screen, so the send button is narrowed to the one with a text
 * field as its sibling.
 */
val sendButton = iconButton and hasAnySibling(hasSetTextAction())

/** Tracked events (api/track on the stand-in) of [event] whose data has [key] = [value]. */
fun StubBackendRule.tracked(event: String, key: String, value: String) = backend.tracked().count {
    // Counts stub-recorded events with this name whose data is a JSON object holding key = value;
    // missing data, or data that is not an object, gives null and is not counted.
    it.get("event").asString == event && (it.get("data") as? JsonObject)?.get(key)?.asString == value
}

/**
 * A user who bought the lifetime plan, with an interview date set on Home: mock interview to the report, the pipeline
 * afterwards, and the history. The install is four days old (still after the config's cutoff), old enough for the
 * store-review prompt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, for the start column's layout
@Config(qualifiers = "w392dp-h850dp-xxhdpi")
class MockJobsTest {
    /**
     * 20 days in milliseconds: 20 × 24 × 3600 × 1000 = 1,728,000,000. The L keeps the product in
     * Long.
     */
    private val interviewDate = System.currentTimeMillis() + 20L * 24 * 3600 * 1000
    /**
     * The seed first runs prepSeed's default seed on the same receiver. It then writes the
     * pipeline state with the interview date under the store's key, and backdates the install by 4
     * × 24 × 3600 × 1000 = 345,600,000 ms through Robolectric's package manager shadow.
     */
    @get:Rule(order = 0) val backend = StubBackendRule(seed = {
        prepSeed()(this)
        putString(InterviewPipelineStore.KEY, Gson().toJson(InterviewPipelineState(interviewDateMs = interviewDate)))
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).firstInstallTime =
            System.currentTimeMillis() - 4L * 24 * 3600 * 1000
        buyPlan("gold_lifetime")
    })
    /**
     * Order 1 launches MainActivity only after the seed above has run.
     */
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so the activity is read when first used, after the rule has started it.
     */
    private val ctx get() = app.activity.applicationContext
    /**
     * get() blocks until WorkManager answers; only ENQUEUED work counts, and ids are compared as a
     * set so order does not matter.
     */
    private fun reminders() = WorkManager.getInstance(ctx).getWorkInfosByTag("interview_day_reminder").get()
        .filter { it.state == WorkInfo.State.ENQUEUED }.map { it.id }.toSet()

    @Test
    fun mockInterviewToReportThenHistory() {
        app.passLaunchScreen()
        // Kept so that rescheduling can later be detected as a change of ids.
        val remindersBefore = reminders()
        assertEquals(5, remindersBefore.size) // D-14, D-7, D-1 and the two result prompts, from Home
        app.tab("模拟面签").performClick()
        app.waitForIdle()
        // Taken right after the mock tab opens, when the newest text-to-speech instance belongs to
        // the screen.
        val screenVoice = ShadowTextToSpeech.getLastTextToSpeechInstance()
        app.onNodeWithText("B1/B2").performClick()
        app.onNodeWithText("严格").performClick()

        // The AI-consent dialog comes first; declining sends nothing and shows the screen's error.
        app.onNodeWithText("开始模拟").performClick()
        // Declining consent first, then accepting on the second start, covers both branches of the
        // dialog.
        app.onNodeWithText("不同意").performClick()
        app.waitForText("需要同意 AI 数据授权后才能开始模拟", substring = true)
        app.onNodeWithText("开始模拟").assertHeightIsEqualTo(54.dp) // the start column scrolls, the button is not squashed
        app.onNodeWithText("开始模拟").performClick()
        app.onNodeWithText("同意").performClick()

        // The strict officer greets and asks; the screen's engine and OfficerVoiceService speak it.
        val opener = "Next. Passport. Answer briefly, please. What is the purpose of your trip to the United States?"
        app.waitForText(opener)
        app.waitForIdle()
        assertEquals(opener, shadowOf(screenVoice).lastSpokenText)
        // A later, separate instance belongs to the officer voice; assertNotSame proves there are
        // two engines.
        val officerVoice = ShadowTextToSpeech.getLastTextToSpeechInstance()
        assertNotSame(screenVoice, officerVoice)
        shadowOf(officerVoice).onInitListener.onInit(TextToSpeech.SUCCESS) // the engine gets ready
        app.waitForIdle()
        // The officer voice speaks the opener split into sentences, without their final marks:
        // "Next." becomes "Next" and the question loses its "?".
        assertEquals(listOf("Next", "Passport", "Answer briefly, please", "What is the purpose of your trip to the United States"),
            shadowOf(officerVoice).spokenTextList)

        // Send stays disabled both for an empty field and for one holding only spaces.
        app.onNode(sendButton).assertIsNotEnabled()
        app.onNode(hasSetTextAction()).performTextInput("   ")
        app.onNode(sendButton).assertIsNotEnabled()
        // Each answer is paired with part of the officer's next line; the fifth answer leads to
        // the closing "面试结束".
        listOf(
            "I'm going to Los Angeles for a 10-day vacation in August, tourism and sightseeing." to "How long will you stay",
            "12 days. I will return on August 12." to "Who is paying",
            "maybe my parents" to "relatives in the United States",
            "No relatives, we booked a hotel." to "Why should I believe",
            "My wife and son live in Shenzhen, I own an apartment and return to my job on August 14." to "面试结束",
        ).forEach { (answer, next) ->
            app.onNode(hasSetTextAction()).performTextInput(answer)
            app.onNode(sendButton).performClick()
            app.waitForText(next, substring = true)
        }

        // The finished mock is stored, marks the mock stage, feeds the risk flags and reschedules the reminders.
        val store = InterviewPipelineStore(StorageService(ctx, Gson()), Gson())
        // The session is saved asynchronously, so the test waits up to 8 s for it to appear.
        app.waitUntil(8_000) { StorageService(ctx, Gson()).loadInterviewSessions().isNotEmpty() }
        val pipeline = store.load()
        assertEquals(1, pipeline.mockCompletedCount)
        assertEquals(InterviewStageStatus.DONE, pipeline.status(InterviewStageId.MOCK))
        // The free mock is marked used even for a member, and the time of the last mock is set.
        assertTrue(pipeline.freeMockUsed && pipeline.lastMockAtMs != null)
        assertTrue(pipeline.riskFlags.any { it.title == "模拟改进 #1" && it.deepLink == "mock" })
        assertTrue(pipeline.riskFlags.any { it.title == "弱点：资金来源" })
        val remindersAfter = reminders()
        assertEquals(5, remindersAfter.size)
        // Still five reminders, but with new ids, so the old work was replaced rather than added
        // to.
        assertNotEquals(remindersBefore, remindersAfter)
        // single() fails if the run saved more than one session.
        val session = StorageService(ctx, Gson()).loadInterviewSessions().single()

        // The report: score, prediction, risk factors, officer perspective, questions with answers, the consultant.
        app.onNodeWithText("查看报告").performClick()
        app.waitForText("综合评分", substring = true)
        app.onNodeWithText(session.score.toString()).assertExists()
        // Maps the saved prediction to its label; any value other than approved or rejected maps
        // to "结果不确定".
        app.onNodeWithText(mapOf("approved" to "可能通过", "rejected" to "可能拒签")[session.predictedResult] ?: "结果不确定").assertExists()
        app.onNodeWithText("风险因素评估").assertExists()
        app.onNodeWithText("资金来源").assertExists()
        app.onNodeWithText("从签证官的角度看", substring = true).assertExists()
        app.onNodeWithText("Q: Who is paying for this trip?").assertExists()
        app.onNodeWithText("A: maybe my parents").assertExists()
        // One "推荐: " line per answered question: five answers, five lines.
        app.onAllNodesWithText("推荐: ", substring = true).fetchSemanticsNodes().let { assertEquals(5, it.size) }
        app.onNodeWithText("改进建议").assertExists()
        // The consultant id is read from the stub's config, so the check follows whatever the
        // config holds.
        app.onNodeWithText("顾问微信：" + backend.backend.config().get("consultantWechatId").asString).assertExists()
        // The first report view asks for a store review (the install is old enough).
        app.mainClock.advanceTimeBy(2_000)
        app.waitForIdle()
        val asked = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("喜欢这个应用吗？", shadowOf(asked).title)
        // Declining closes the prompt, so the second report view can show whether it asks again.
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        // History lists the session with date and score; tapping it opens the report again, without a second ask.
        app.onNodeWithContentDescription("返回").performClick()
        // After going back, the history button is the only unlabelled clickable node, as onNode
        // requires a single match.
        app.onNode(iconButton).performClick()
        app.waitForText("面签记录", substring = true)
        // The history row shows the session time formatted as yyyy-MM-dd HH:mm with Locale.CHINA.
        app.onNodeWithText(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(session.dateMs))).assertExists()
        app.onNodeWithText("${session.score} 分").assertExists()
        app.onNodeWithText("B1B2").performClick()
        app.waitForText("综合评分", substring = true)
        app.mainClock.advanceTimeBy(2_000)
        app.waitForIdle()
        // The latest dialog is still the same instance, so the second view opened no new prompt.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog())
        // The stub recorded the review request exactly once across both report views.
        app.waitUntil(5_000) { backend.tracked("button_click", "event", "review_request") == 1 }
    }
}
