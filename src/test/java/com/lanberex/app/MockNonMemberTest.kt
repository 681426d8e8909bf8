/*
 * Checks the free-mock limits for a fresh install without membership, and a report opened from the
 * history as far as it is unlocked. Every gate is expected to open the membership centre and to
 * record one payment_modal_open event whose source names that gate. The second reply also marks
 * the free mock used in the pipeline store. The earlier report is made directly through the app's
 * API on the stub and saved to local storage, so the history has something to open.
 */
package com.lanberex.app

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import com.google.gson.Gson
import com.lanberex.app.data.TestGraph
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.model.InterviewSession
import com.lanberex.app.data.model.MockReplyRequest
import com.lanberex.app.data.model.MockStartRequest
import com.lanberex.app.data.storage.StorageService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A fresh install (the config's past cutoff withholds the full version) without membership:
 * the free-mock limits, and a report from the history shown as far as it is unlocked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w392dp-h850dp-xxhdpi")
class MockNonMemberTest {
    /**
     * Seeded with AI consent already given, so no consent dialog stands before the start button.
     */
    @get:Rule(order = 0) val backend = StubBackendRule(seed = prepSeed(aiConsent = true))
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /**
     * Each gate has its own source, so a count of exactly one shows this gate fired once and no
     * gate fired twice.
     */
    private fun toMembership(gate: String) {
        app.waitForText("会员中心", substring = true)
        app.waitUntil(5_000) { backend.tracked("payment_modal_open", "source", gate) == 1 }
    }

    @Test
    fun freeMockLimitsThenLockedReport() {
        app.passLaunchScreen()
        // Waits until the full version is off before checking the gated behaviour.
        app.waitUntil(5_000) { !app.activity.fullVersionService.hasFullVersion.value }
        app.tab("模拟面签").performClick()
        app.waitForText("免费可答考官第 1 问，第 2 句起需完整版", substring = true)

        // Only B1/B2 is free; another visa type leads to membership?source=mock_limit.
        app.onNodeWithText("F-1").performClick()
        app.onNodeWithText("开始模拟").performClick()
        toMembership("mock_visa_type")
        // Besides the gate's source, the membership view itself is recorded with source
        // mock_limit.
        app.waitUntil(5_000) { backend.tracked("membership_view", "source", "mock_limit") == 1 }
        app.onNodeWithContentDescription("返回").performClick()

        // One free answer; the second one leads to membership instead and uses up the free mock.
        app.onNodeWithText("B1/B2").performClick()
        app.onNodeWithText("开始模拟").performClick()
        app.waitForText("Please pass me your passport", substring = true)
        app.onNode(hasSetTextAction()).performTextInput("Tourism, a 10-day vacation in Los Angeles in August.")
        app.onNode(sendButton).performClick()
        app.waitForText("How long will you stay", substring = true)
        app.onNode(hasSetTextAction()).performTextInput("Ten days.")
        Thread.sleep(700) // navigateSafe drops the same route within 600 ms
        app.onNode(sendButton).performClick()
        toMembership("mock_second_reply")
        val ctx = app.activity.applicationContext
        // The second reply, though redirected, already marked the free mock as used.
        assertTrue(InterviewPipelineStore(StorageService(ctx, Gson()), Gson()).load().freeMockUsed)
        app.onNodeWithContentDescription("返回").performClick()

        // Starting again (Home's mock stage opens a new mock screen) leads to membership.
        app.tab("首页").performClick()
        // Scrolls first, because the mock stage may sit below the visible part of Home.
        app.onNodeWithText("模拟").performScrollTo().performClick()
        Thread.sleep(700)
        app.onNodeWithText("开始模拟").performClick()
        toMembership("mock_start")
        app.onNodeWithContentDescription("返回").performClick()

        // A report from an earlier mock (made on the stand-in through the app's API) opened from the history.
        val reportId = runBlocking {
            val api = TestGraph(ctx).api
            val session = api.startMockInterview(MockStartRequest("b1b2", "standard", emptyMap())).data!!.sessionId
            (1..5).map { api.replyMockInterview(MockReplyRequest(session, "I will visit Seattle for 10 days in August.")) }
                .last().data!!.reportId!!
        }
        // A local history entry pointing at that report, with score 70 and the raw result
        // "uncertain".
        StorageService(ctx, Gson()).addInterviewSession(InterviewSession(reportId, System.currentTimeMillis(), "b1b2", 70, "uncertain"))
        app.onNode(iconButton).performClick()
        app.onNodeWithText("结果不确定").assertExists() // the report's label, not "uncertain"
        app.onNodeWithText("B1B2").performClick()
        app.waitForText("综合评分", substring = true)
        // A locked report shows a single score line and only its first question.
        assertEquals(1, app.onAllNodesWithText("/100", substring = true).fetchSemanticsNodes().size)
        assertEquals(1, app.onAllNodesWithText("Q: ", substring = true).fetchSemanticsNodes().size)
        app.onNodeWithText("解锁最佳答案 →").assertExists()
        app.onNodeWithText("签证官视角").assertDoesNotExist()
        app.onNodeWithText("改进建议").assertDoesNotExist()
        app.onNodeWithText("推荐: ", substring = true).assertDoesNotExist()
        app.onNodeWithText("签证官视角、其余题目分析和改进建议").assertExists()
        app.onNodeWithText("继续练习 · 完整版").assertExists()
        app.onNodeWithText("顾问微信：" + backend.backend.config().get("consultantWechatId").asString).assertExists()
        // The first view is counted, but a fresh install is not asked for a review.
        app.mainClock.advanceTimeBy(2_000)
        app.waitForIdle()
        // The first view raised the report_views counter in that preferences file to 1.
        assertEquals(1, ctx.getSharedPreferences("zhenggai_review", Context.MODE_PRIVATE).getInt("report_views", 0))
        // No dialog was shown, because the install is too new for the review prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // The unlock link at the foot of the report is the last gate, with source
        // mock_report_rest.
        app.onNodeWithText("解锁完整版").performScrollTo().performClick()
        toMembership("mock_report_rest")
    }
}
