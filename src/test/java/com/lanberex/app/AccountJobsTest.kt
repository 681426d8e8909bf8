/*
 * Robolectric UI tests for account features against StubBackendRule: registering, logging out and
 * back in, renaming, settings rows and dialogs, the debug menu, and account deletion. Each test
 * drives MainActivity through the tap, type, register and tab helpers. Results are checked by the
 * text the screens show and, in places, by stored files and preferences.
 */
package com.lanberex.app

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Order 0 makes the backend rule and its seed run before the activity rule starts
     * MainActivity, so the stored sessions exist at launch.
     */
    @get:Rule(order = 0) val backend = StubBackendRule {
        prepSeed()()
        // Two stored sessions with scores 70 and 80 and with 7 and 8 questions. The profile test
        // expects these to show as 2 sessions, 15 questions and an average of 75.0.
        putString("interview_sessions_v1", """[{"id":"r1","dateMs":1,"visaType":"b1b2","score":70,"predictedResult":"likely","questionCount":7},
            {"id":"r2","dateMs":2,"visaType":"b1b2","score":80,"predictedResult":"likely","questionCount":8}]""")
    }
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun registerLogOutAndLogInAgain() {
        app.passLaunchScreen()
        app.tab("我的").performClick()
        app.onNodeWithText("点击登录 / 注册").performClick()
        app.waitForIdle()
        app.tap("登录")
        app.onNodeWithText("请输入手机号").assertIsDisplayed()

        app.tap("注册")
        app.type("手机号", "13812345678")
        app.type("用户名", "小李")
        app.type("密码", "secret1")
        app.tap("注册")
        // The new account appears with its phone masked: 13812345678 shows as 138****5678.
        app.waitForText("138****5678", substring = true)
        app.onNodeWithText("小李").assertIsDisplayed()

        app.tap("设置")
        app.onNodeWithText("未开通会员", substring = true).assertIsDisplayed()
        app.tap("退出登录")
        app.tap("退出")
        app.waitForText("登录 / 注册")
        app.tap("登录 / 注册")
        app.type("手机号", "13812345678")
        app.type("密码", "wrong")
        app.tap("登录")
        // A wrong password leaves the user logged out. Retyping replaces the field's text before
        // the second attempt.
        app.waitForText("密码错误")
        app.type("密码", "secret1")
        app.tap("登录")
        app.waitForText("138****5678 · 未开通会员")
    }

    @Test
    fun profileRenamesThroughTheBackendAndCountsStoredSessions() {
        app.passLaunchScreen()
        app.register("13900001111", "小李", "secret1")
        app.onNodeWithText("2").assertIsDisplayed()
        app.onNodeWithText("15").assertIsDisplayed()
        app.onNodeWithText("75.0").assertIsDisplayed()

        app.onNodeWithContentDescription("修改用户名").performClick()
        // A name made only of a space must be refused with the empty-name message.
        app.onNode(hasSetTextAction()).performTextReplacement(" ")
        app.tap("保存")
        app.onNodeWithText("用户名不能为空").assertIsDisplayed()
        app.onNode(hasSetTextAction()).performTextReplacement("小王")
        app.tap("保存")
        // Waits until no node shows the text 修改用户名, which means the edit dialog has closed. The
        // icon's content description is not matched by a text search.
        app.waitUntil(5_000) { app.onAllNodesWithText("修改用户名").fetchSemanticsNodes().isEmpty() }
        app.onNodeWithText("小王").assertIsDisplayed()
    }

    @Test
    fun settingsRowsDialogsAndDebugMenu() {
        // A 3 KB file in the cache directory produces the 约 3 KB size checked below, and it must
        // be gone after clearing.
        val cache = File(app.activity.cacheDir, "pages.bin").apply { writeBytes(ByteArray(3 * 1024)) }
        val prefs = app.activity.getSharedPreferences("interview_mate_storage", Context.MODE_PRIVATE)
        app.passLaunchScreen()
        app.register("13700002222", "小张", "secret1")
        app.tap("设置")

        app.tap("推送通知")
        // Reading with a default of true and asserting false proves the tap stored the setting as
        // off.
        assertFalse(prefs.getBoolean("visa_push_notifications_enabled", true))
        app.onNodeWithText("约 3 KB").assertExists()
        app.tap("清除缓存")
        app.waitForText("约 0 B")
        assertFalse(cache.exists())

        app.tap("输入兑换码")
        app.tap("兑换")
        // Submitting an empty field shows the prompt. An unknown code then leaves the account
        // without membership.
        app.waitForText("请输入使用码")
        app.tap("输入兑换码")
        app.type("输入兑换码", "VIP-2024-FREE")
        app.tap("兑换")
        app.waitForText("使用码无效或已被使用")
        app.onNodeWithText("未开通会员", substring = true).assertExists()

        // Each row must leave Settings, shown by no 推送通知 remaining, and must show the expected
        // page title. Two rows open pages titled by another row.
        for ((row, title) in listOf("关于我们" to "关于我们", "用户协议" to "用户协议", "隐私政策" to "隐私政策",
            "服务保障条款" to "用户协议", "免责声明" to "隐私政策", "面签准备度评估" to "面签准备度评估", "提交评价" to "提交评价")) {
            app.tap(row)
            app.onAllNodesWithText("推送通知").assertCountEquals(0)
            app.onNodeWithText(title).assertExists()
            app.pressBack()
        }
        app.tap("投诉建议")
        app.onNodeWithText("微信号：lanberex_helper").assertIsDisplayed()
        app.tap("关闭")

        for ((entry, shown, close) in listOf(Triple("展示 美签代办抵扣升级弹窗", "美签专属升级优惠", "以后再说"),
            Triple("展示 付费墙 PaywallView", "会员中心", null), Triple("展示 黄金升级弹窗（基础→黄金）", "升级黄金会员", "暂不升级"),
            Triple("展示 订阅推广弹窗（试用引导）", "开通会员，备考更安心", "暂不开通"))) {
            // Five taps on 当前版本 precede each debug entry. The loop then closes what was shown and
            // returns to Settings if the screen left it.
            repeat(5) { app.tap("当前版本") }
            app.tap(entry)
            app.waitForText(shown)
            if (close == null) app.pressBack() else app.tap(close)
            if (app.onAllNodesWithText("推送通知").fetchSemanticsNodes().isEmpty()) {
                Thread.sleep(700) // navigateSafe drops a second tap on the same route within 600 ms
                app.tap("设置")
            }
        }

        app.tap("注销账号")
        app.tap("确认注销")
        app.waitForText("点击登录 / 注册")
        app.tap("点击登录 / 注册")
        app.type("手机号", "13700002222")
        app.type("密码", "secret1")
        app.tap("登录")
        // After deletion, logging in with the same phone reports it as unregistered.
        app.waitForText("该手机号未注册")
    }
}
