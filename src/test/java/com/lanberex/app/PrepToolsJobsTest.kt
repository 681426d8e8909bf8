/*
 * Drives the toolbox and its tools, the daily drill, the policy radar, the story card and the
 * pocket card through MainActivity. It runs against the stub backend, with AI consent already
 * given. Tests check the page text, the stage flags written into the pipeline JSON, and the text
 * handed to Robolectric's TextToSpeech shadow. The @After hook clears PayTask's paid flag, so a
 * purchase in one test cannot carry over into the next.
 */
package com.lanberex.app

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.storage.StorageService
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

/** The toolbox and its tools, the daily drill, policy radar, story card and pocket card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w392dp-h850dp")
class PrepToolsJobsTest {
    @get:Rule(order = 0) val backend = StubBackendRule(seed = prepSeed(aiConsent = true))
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @After
    fun unpaid() = PayTask.setPaidForTest(false)

    @Test
    fun toolboxOpensEveryToolQuizRecommendsAndTipsOpen() {
        app.passLaunchScreen()
        app.tab("工具箱").performClick()
        // Each pair is an entry label and a text found only on the page that entry opens. Back
        // returns to the toolbox before the next entry is tried.
        listOf(
            "材料清单" to "签证类型", "社交媒体自查" to "我已完成社媒自查", "DS-160 自查" to "AI 一致性自查",
            "面签日全流程" to "面签当天全流程", "使领馆信息" to "美国驻华大使馆", "拒签分析" to "被拒签了？别慌",
            "签证类型测评" to "第 1/5 题", "面签攻略" to "第一句话就给结论",
        ).forEach { (entry, page) ->
            app.tapText(entry)
            app.waitForText(page)
            app.pressBack()
        }

        app.tapText("签证类型测评")
        // Each answer moves the quiz to its next question; this set of five ends on the F-1
        // recommendation.
        listOf("读书", "6 个月以内", "否", "否", "否").forEach { app.tapText(it) }
        app.onNodeWithText("F-1 学生签证").assertExists()
        app.pressBack()

        app.tapText("面签攻略")
        app.waitForText("第一句话就给结论")
        app.tapText("第一句话就给结论")
        app.waitForText("攻略详情")
        app.onNodeWithText("先用一句话说清目的", substring = true).assertExists()
    }

    @Test
    fun materialsAndSocialAuditMarkTheirStages() {
        app.passLaunchScreen()
        app.tab("工具箱").performClick()
        app.tapText("材料清单")
        app.waitForText("在职证明")
        // Choosing F-1 replaces the B1/B2 list, which contains 在职证明, with the F-1 list, which
        // contains I-20 表格.
        app.onNodeWithText("F-1（即将开放）").performClick()
        app.waitForText("I-20 表格")
        val f1 = listOf("有效护照", "I-20 表格", "SEVIS 费缴费凭证", "DS-160 确认页", "录取通知书", "成绩单与学位证", "资金证明", "学习计划（Study Plan）")
        // All eight F-1 items are ticked one by one. The 8/8 summary is then scrolled into view,
        // and materialsDone must be set.
        f1.forEach { app.tapInList(it) }
        app.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("已勾选 8/8"))
        assertTrue(pipeline()["materialsDone"].asBoolean)

        app.pressBack()
        app.tapText("社交媒体自查")
        app.tapText("我已完成社媒自查")
        app.onNodeWithText("已记录：社媒阶段完成").assertExists()
        assertTrue(pipeline()["socialDone"].asBoolean)
    }

    @Test
    fun consulatesRetryAndPolicyRadarFallsBack() {
        app.passLaunchScreen()
        // The backend is down when the consulate page opens, so the page shows its failure state.
        // The backend is brought back up before 重试 is pressed, so the retry loads the embassy
        // list.
        backend.backend.setDown(true)
        app.tab("工具箱").performClick()
        app.tapText("使领馆信息")
        app.waitForText("加载失败")
        backend.backend.setDown(false)
        app.onNodeWithText("重试").performClick()
        app.waitForText("美国驻华大使馆")
        app.onNodeWithText("地址：北京市朝阳区安家楼路55号").assertExists()
        app.pressBack()

        app.tab("首页").performClick()
        app.tapText("新规雷达")
        // With the backend up, the radar shows the server's item. With the backend down, the next
        // visit shows a different line from built-in content.
        app.waitForText("B1/B2 申请人须在居住国申请", substring = true)
        app.pressBack()
        backend.backend.setDown(true)
        Thread.sleep(700) // navigateSafe drops the same route within 600 ms
        app.tapText("新规雷达")
        app.waitForText("面谈豁免 2025-10-01 起大幅收紧", substring = true)
    }

    /**
     * Only the question and occupation fields are filled, and the age is left blank. The result
     * must still show the primary reason, the factors, the advice, a percentage and a wait in
     * months.
     */
    @Test
    fun rejectionAnalysisWithBlankAge() {
        app.passLaunchScreen()
        app.tab("工具箱").performClick()
        app.tapText("拒签分析")
        app.typeInto("尽量回忆签证官问了什么、你怎么回答的", "签证官问我在美国有没有亲戚")
        app.typeInto("自由职业 / 软件工程师 / 学生...", "自由职业")
        app.tapText("开始分析")
        app.waitForText("214(b)：未能证明非移民意图（国内约束力不足）")
        // A blank age is sent as 25.
        app.onNodeWithText("25 岁，年轻申请人的国内约束力通常被认为较弱").performScrollTo()
        app.onNodeWithText("签证官关注了在美亲属或移民倾向").assertExists()
        app.onNodeWithText("准备近一年的合同、收入流水或营业执照，证明收入持续稳定").assertExists()
        app.onNodeWithText("5%").assertExists()
        app.onNodeWithText("6 个月").assertExists()
    }

    /**
     * A streak of 5 whose last drill was three days ago restarts at 1 rather than growing to 6.
     * The first three drills of the day open, and the fourth shows the limit. Once paid, that
     * limit is gone.
     */
    @Test
    fun dailyDrillStreakThenLimitLeadsToMembership() {
        // A streak last kept three days ago starts again at 1.
        InterviewPipelineStore(StorageService(app.activity, Gson()), Gson())
            .update { it.copy(drillStreak = 5, lastDrillAt = LocalDate.now().minusDays(3).toString()) }
        app.passLaunchScreen()
        app.tapText("每日一题")
        app.waitForText("我答完了")
        assertTrue(app.onAllNodesWithText("Why are you going to the United States?").fetchSemanticsNodes().isEmpty())
        app.tapText("我答完了")
        app.onNodeWithText("今日已完成，连续练习 +1").assertExists()
        app.pressBack()
        app.onNodeWithText("已累计练习 1 次").assertExists()
        assertEquals(1, pipeline()["drillStreak"].asInt)

        // The stand-in serves three drills a day; the fourth answers drill_limit.
        repeat(2) {
            Thread.sleep(700) // navigateSafe drops the same route within 600 ms
            app.tapText("每日一题")
            app.waitForText("我答完了")
            app.tapText("我答完了")
            app.pressBack()
        }
        assertEquals(1, pipeline()["drillStreak"].asInt) // repeats on the same day keep the streak
        Thread.sleep(700)
        app.tapText("每日一题")
        // This is the fourth drill of the day, so the limit message shows instead of a question.
        app.waitForText("今日练习次数已用完")
        app.tapText("解锁完整版")
        app.waitForText("会员中心")

        // A guest who pays on this device (the payment stand-in set paid for this purchase only) is a member there.
        PayTask.setPaidForTest(true)
        app.waitForText("半年黄金会员")
        app.tap("半年黄金会员")
        app.tap("支付宝支付 ¥99")
        app.waitForText("会员已开通")
        app.pressBack()
        app.pressBack()
        // After the purchase, the same fourth drill of the day opens normally.
        app.tapText("每日一题")
        app.waitForText("我答完了")
    }

    /**
     * Three fields are filled and saved. Reading aloud speaks only the two phrase and trip-length
     * entries, in order, and not the 出行目的 answer. Both entries then appear on the pocket card.
     */
    @Test
    fun storyCardIsSavedReadAloudAndShownOnThePocketCard() {
        app.passLaunchScreen()
        app.tapText("故事卡")
        app.onNode(hasSetTextAction() and hasText("出行目的")).performTextInput("Tourism")
        app.onAllNodes(hasSetTextAction() and hasText("My phrase / 我的说法"))[0].performTextInput("I will visit Yosemite with my wife")
        app.onNode(hasSetTextAction() and hasText("行程与时长")).performTextInput("Fourteen days")
        app.tapText("Save / 保存")
        app.tapText("AI reads / AI 读")
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The init callback is fired by hand with SUCCESS, and only then is the spoken list
        // checked.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(listOf("I will visit Yosemite with my wife", "Fourteen days"), tts.spokenTextList)

        app.pressBack()
        app.tapText("口袋卡")
        app.onNodeWithText("I will visit Yosemite with my wife").assertExists()
        app.onNodeWithText("Fourteen days").assertExists()
    }
}
