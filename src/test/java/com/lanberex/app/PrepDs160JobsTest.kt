/*
 * Covers the DS-160 guide tab and the DS-160 self-check against the stub backend. The guide test
 * takes the stub down, sees the load fail, and retries after it returns. It then marks the stage
 * done and opens the self-check from there. The self-check test fills the form so that three
 * issues are found. The guest's daily limit blocks the repeat check, and the check runs again
 * after signing up.
 */
package com.lanberex.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The DS-160 guide tab and the DS-160 self-check against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w392dp-h850dp")
class PrepDs160JobsTest {
    @get:Rule(order = 0) val backend = StubBackendRule(seed = prepSeed(aiConsent = true))
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun guideLoadsAfterRetryMarksTheStageAndOpensTheSelfCheck() {
        app.passLaunchScreen()
        // The stub goes down before the tab opens, so the first load fails and shows the retry
        // button.
        backend.backend.setDown(true)
        app.tab("DS-160").performClick()
        app.waitForText("加载失败")
        backend.backend.setDown(false)
        app.onNodeWithText("重试").performClick()
        app.waitForText("个人信息 (Personal Information)")
        app.onNodeWithText("姓 · Surnames").assertExists()

        app.tapInList("我已完成 DS-160")
        // Marking the guide done sets ds160Done in the saved pipeline.
        assertTrue(pipeline()["ds160Done"].asBoolean)
        app.onNodeWithText("AI 自查").performClick()
        app.waitForText("AI 一致性自查")
    }

    @Test
    fun selfCheckScoresTheFieldsThenAsksGuestsToLogIn() {
        app.passLaunchScreen()
        app.tab("工具箱").performClick()
        app.tapText("DS-160 自查")
        // With nothing filled in, the check cannot start.
        app.onNodeWithText("开始一致性检查").assertIsNotEnabled()

        // The toggle is scrolled into view before the tap.
        app.onNode(isToggleable()).performScrollTo().performClick() // relatives in the US (marital status stays 未婚)
        // The typed dates put the departure before the arrival, which the stub reports as the
        // high-severity issue.
        app.typeInto("2026-08-01", "2027-03-10")
        app.typeInto("2026-08-15", "2027-03-01")
        app.typeInto("软件工程师", "软件工程师")
        app.typeInto("25000", "25000")
        app.onNodeWithText("开始一致性检查").performScrollTo().assertIsEnabled().performClick()

        // 100 - error 25 - warning 12 - info 5, as the stand-in weighs them.
        app.waitForText("评分: 58")
        app.onNodeWithText("离境日期早于或等于入境日期，行程前后矛盾").assertExists()
        app.onNodeWithText("未婚且在美有直系亲属，签证官会重点关注移民倾向").assertExists()
        // The summary counts one issue of each severity, matching the weights behind the score of
        // 58.
        app.onNodeWithText("发现 3 处需要核对（高 1 / 中 1 / 低 1）").assertExists()

        // retryLast repeats the check; the stand-in allows a guest one review a day.
        app.tapText("重新检查")
        // The repeat counts as a guest's second review today, so the stub refuses it.
        app.waitForText("游客每日限体验1次DS-160自查，请登录后继续使用。")
        app.onNodeWithText("重新登录").performClick()
        app.waitForText("欢迎来到蓝贝签证面签")

        // Signed in, the requests carry the user's token: the check runs again and shows its score.
        app.tap("注册")
        app.type("手机号", "13700001111")
        app.type("用户名", "小李")
        app.type("密码", "secret1")
        app.tap("注册")
        // After registering, the app returns to the self-check, and the next run is scored as
        // before.
        app.waitForText("开始一致性检查")
        app.tapText("开始一致性检查")
        app.waitForText("评分: 58")
    }
}
