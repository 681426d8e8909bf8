/*
 * Drives the Home screen through MainActivity against a stub backend seeded as a returning user.
 * Each step is checked twice: once on screen and once in what the app stored, meaning the pipeline
 * JSON, WorkManager's reminder queue or the backend's recorded requests. pickToday is shared by
 * the tests that need an interview date. answerAllSteps walks the five-step assessment, and can
 * stop short of submitting so a test can change the backend before the request goes out.
 */
package com.lanberex.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import com.lanberex.app.data.TestGraph
import com.lanberex.app.data.network.InterviewOutcomeRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home's preparation pipeline, its interview date and reminders, the checklist, the assessment and the outcome report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w392dp-h850dp")
class PrepHomeJobsTest {
    /**
     * Order 0 makes this rule set up before the activity rule, so the preferences written by
     * prepSeed are in place when MainActivity first reads them.
     */
    @get:Rule(order = 0) val backend = StubBackendRule(seed = prepSeed())
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /**
     * Opens the date picker and picks today's date. The opening button reads 修改 once the stored
     * pipeline holds interviewDateMs, and 设置 before that. The choice is then confirmed with 确定,
     * and the test waits for the screen to settle.
     */
    private fun pickToday() {
        app.tapText(if (pipeline().has("interviewDateMs")) "修改" else "设置")
        // The day's label is built with the pattern MMMM d, yyyy in the US locale. The substring
        // match together with the click-action filter selects the clickable day cell, not any
        // other node whose text contains the same words.
        val day = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
        app.onNode(hasText(day, substring = true) and hasClickAction()).performClick()
        app.onNodeWithText("确定").performClick()
        app.waitForIdle()
    }

    /**
     * Skipping the assessment writes assessSkipped and moves the main action on to the DS-160
     * step. It also sends an assessment_defer event, which goes out on real threads, so the check
     * polls for up to five seconds.
     */
    @Test
    fun skipDateRemindersPocketCardAndOutcome() {
        app.passLaunchScreen()
        app.onNodeWithText("开始面签准备度评估").assertIsDisplayed()
        app.tapText("稍后再评估，先往下走")
        app.onNodeWithText("完成 DS-160 自查").assertIsDisplayed()
        assertTrue(pipeline()["assessSkipped"].asBoolean)
        app.waitUntil(5_000) { backend.backend.tracked().any { it["event"].asString == "assessment_defer" } }

        // An interview today: the main action becomes the pocket card and the D-day reminders are queued.
        pickToday()
        app.onNodeWithText("打开口袋卡").assertIsDisplayed()
        // Clearing the date must cancel every queued reminder, so the count has to drop to exactly
        // zero, not just shrink.
        assertTrue(enqueuedReminders() > 0)
        app.tapText("清除")
        app.onNodeWithText("完成 DS-160 自查").assertIsDisplayed()
        assertEquals(0, enqueuedReminders())

        // The date is set again so the reminders are queued once more; the later before > 0 check
        // depends on this.
        pickToday()
        app.tapText("打开口袋卡")
        // No story card was saved in this test, so the pocket card shows its empty-state prompt.
        app.waitForText("还没有填写故事卡", substring = true)
        app.pressBack()

        // Reporting the result sends it and stops the result reminders.
        val before = enqueuedReminders()
        assertTrue(before > 0)
        app.tapText("结果回报")
        app.tapText("通过")
        // The outcome is sent asynchronously, so the backend's recorded outcomes are polled until
        // an approved one appears.
        app.waitUntil(5_000) { backend.backend.outcomes().any { it["result"].asString == "approved" } }
        app.onNodeWithText("已回报，感谢分享").assertIsDisplayed()
        assertEquals(0, enqueuedReminders())
    }

    /**
     * The fresh backend holds no reports, so Home first shows the accumulating-samples message.
     * Reports are then posted straight through the app's API object rather than the UI. Opening
     * the report page and leaving it makes Home load the stats again.
     */
    @Test
    fun outcomeStatsOnHome() {
        app.passLaunchScreen()
        app.waitForText("样本积累中")
        // 30 reports, 21 approved: Home, shown again, gives 70%.
        val api = TestGraph(app.activity).api
        // Indices 0 to 20 are approved and 21 to 29 refused, giving 21 of 30, which is 70%.
        runBlocking { repeat(30) { api.submitOutcome(InterviewOutcomeRequest(if (it < 21) "approved" else "refused_214b", "b1b2")) } }
        app.tapText("结果回报")
        app.pressBack()
        app.waitForText("回报通过率 70%（30 份回报）")
    }

    /**
     * With consent given, the backend's wording and its score of 42 replace the local estimate.
     * Finishing sets assessDone, and the risk flag the assessment produced shows on Home as the
     * first priority item.
     */
    @Test
    fun assessmentWithConsentUsesTheStandInAndFeedsTheChecklist() {
        app.passLaunchScreen()
        app.tapText("面签准备度评估")
        answerAllSteps()
        app.onNodeWithText("同意").performClick()
        // The stand-in's own wording and score (the local estimate gives 40).
        app.waitForText("已准备 1 类财力材料，覆盖核心材料 1/3")
        app.onNodeWithText("42").assertIsDisplayed()
        app.tapText("完成")

        assertTrue(pipeline()["assessDone"].asBoolean)
        app.onNodeWithText("完成 DS-160 自查").assertExists()
        app.onNodeWithText("评估优先项 #1").assertExists()

        // Ticking a risk flag resolves it; ticking a stage item marks its stage.
        app.tapText("一致性清单")
        // One of nine items is already done before any tick. The flag tick and the social-audit
        // tick each add one, which brings the count to 3/9.
        app.onNodeWithText("已完成 1/9：口述、DS-160、材料须是同一条线。").assertIsDisplayed()
        app.tapText("评估优先项 #1")
        app.tapText("社媒披露与公开内容自查")
        app.onNodeWithText("已完成 3/9：口述、DS-160、材料须是同一条线。").assertIsDisplayed()
        // The two kinds of tick write to different places: the flag is marked resolved inside
        // riskFlags, while the stage item sets its own stage field.
        assertTrue(pipeline()["riskFlags"].asJsonArray[0].asJsonObject["resolved"].asBoolean)
        assertTrue(pipeline()["socialDone"].asBoolean)

        // Each stage item's link opens its page.
        listOf("面签准备度评估", "DS-160 填写指南", "材料清单", "社交媒体自查", "美签模拟面试", "美签面签准备").forEachIndexed { i, page ->
            app.onAllNodesWithText("去处理")[i].performClick()
            app.waitForText(page)
            app.pressBack()
        }
        app.pressBack()
        // Once its only flag is resolved, Home no longer lists a priority item.
        assertTrue(app.onAllNodesWithText("评估优先项 #1").fetchSemanticsNodes().isEmpty())
    }

    /**
     * Declining consent and a backend that is down both end in the same local result, with its
     * advice text and a score of 40. In both cases the assessment still counts as done.
     */
    @Test
    fun assessmentDeclinedOrFailedGivesTheLocalResult() {
        app.passLaunchScreen()
        app.tapText("面签准备度评估")
        answerAllSteps()
        app.onNodeWithText("不同意").performClick()
        app.waitForText("不会的问题直接说不知道，不要编造。", substring = true)
        app.onNodeWithText("40").assertIsDisplayed()

        app.tapText("重新评估")
        // With submit=false the last answer is chosen but not sent. This lets the backend be taken
        // down before the submit tap brings up the consent dialog and fires the request.
        answerAllSteps(submit = false)
        backend.backend.setDown(true)
        app.onNodeWithText("提交评估").performClick()
        app.onNodeWithText("同意").performClick()
        app.waitForText("不会的问题直接说不知道，不要编造。", substring = true)
        app.onNodeWithText("40").assertIsDisplayed()
        assertTrue(pipeline()["assessDone"].asBoolean)
    }

    /** The five steps; each waits for its answer before moving on. */
    private fun answerAllSteps(submit: Boolean = true) {
        // For each answer, the forward button must be disabled before the tap and enabled after
        // it. The first four steps use 下一步 and the fifth uses 提交评估. The fifth is pressed only when
        // submit is true.
        listOf("B1/B2 旅游 / 商务", "还没开始", "银行流水 / 存款证明", "没有出境记录", "微信").forEachIndexed { i, answer ->
            val next = if (i < 4) "下一步" else "提交评估"
            app.onNodeWithText(next).assertIsNotEnabled()
            app.tapText(answer)
            app.onNodeWithText(next).assertIsEnabled()
            if (i < 4 || submit) app.onNodeWithText(next).performClick()
            app.waitForIdle()
        }
    }
}
