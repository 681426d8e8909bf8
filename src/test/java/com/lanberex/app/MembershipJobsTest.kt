/*
 * Tests the membership page of a user with AI consent already given, on a 640dp-high screen,
 * against the stub backend. Each test either pays nothing or first switches PayTask's test flag to
 * paid. It then reaches the membership page from Settings, and checks the page's messages, the
 * orders the stub recorded, and the full-version flag. The full-version flag stays false after a
 * monthly purchase, so membership and full version are separate states. The last test sends
 * promotion events on AppEventBus and checks that each popup leads to the membership centre.
 */
package com.lanberex.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alipay.sdk.app.PayTask
import com.lanberex.app.util.AppEvent
import com.lanberex.app.util.AppEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h640dp")
class MembershipJobsTest {
    /**
     * Order 0 seeds the stub before the activity rule launches MainActivity.
     */
    @get:Rule(order = 0) val backend = StubBackendRule(seed = prepSeed(aiConsent = true))
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /**
     * Resets the paid flag after every test, so a test that turned it on does not leave later
     * tests paying.
     */
    @After
    fun unpaid() = PayTask.setPaidForTest(false)

    /**
     * Goes Me tab → Settings → "unlock", and waits for the plan list, so each test starts from the
     * same page.
     */
    private fun openMembershipFromSettings() {
        app.tab("我的").performClick()
        app.waitForIdle()
        app.tap("设置")
        app.waitForText("完整版未解锁")
        app.tap("解锁")
        app.waitForText("月度会员")
    }

    @Test
    fun freshInstallHasNoFullVersionAndAnUnpaidPurchaseGrantsNothing() {
        app.passLaunchScreen()
        openMembershipFromSettings()
        app.onNodeWithText("会员中心").assertExists()
        app.onNodeWithText("终身黄金会员").assertExists()
        // The Home tab is absent here, which shows that the membership page covers the tabbed
        // screen.
        app.tab("首页").assertDoesNotExist()

        // With PayTask unpaid, the purchase ends as cancelled, and the stub keeps its one order
        // waiting for payment.
        app.tap("支付宝支付 ¥38")
        app.waitForText("支付已取消")
        app.onNodeWithText("尚未开通会员").assertExists()
        assertEquals(listOf("WAIT_BUYER_PAY"), backend.backend.orders().map { it["status"].asString })
        app.tap("恢复购买")
        app.waitForText("没有找到可恢复的购买")
        // Neither the cancelled purchase nor the empty restore turned on the full version.
        assertFalse(app.activity.fullVersionService.hasFullVersion.value)
    }

    @Test
    fun paidPurchaseActivatesTheMembership() {
        PayTask.setPaidForTest(true)
        app.passLaunchScreen()
        // Registers a user, so the profile header later shows the masked phone with the member
        // tag, for example "136****3333 · 会员".
        app.register("13600003333", "小陈", "secret1")
        openMembershipFromSettings()
        app.tap("终身黄金会员")
        app.tap("支付宝支付 ¥198")
        app.waitForText("会员已开通")
        app.onNodeWithText("永久有效").assertExists()

        app.pressBack()
        app.waitForText("136****3333 · 会员")
        app.waitForText("已拥有完整版")
        // Restore now finds the lifetime purchase and reports the full version as restored.
        app.tap("恢复购买")
        app.waitForText("已恢复完整版")
    }

    @Test
    fun paidMonthlyPlanLiftsTheMockLimits() {
        PayTask.setPaidForTest(true)
        app.passLaunchScreen()
        openMembershipFromSettings()
        app.tap("支付宝支付 ¥38")
        app.waitForText("会员已开通")
        // A paid monthly plan activates membership but leaves the full version off.
        assertFalse(app.activity.fullVersionService.hasFullVersion.value)

        // A member may practise any visa type (a non-member is sent to membership).
        app.pressBack()
        // The first back leaves the membership page and the second leaves Settings, returning to
        // the tabs.
        app.pressBack()
        app.tab("模拟面签").performClick()
        app.onNodeWithText("F-1").performClick()
        app.tap("开始模拟")
        app.waitForText("Why did you choose this university?", substring = true)
    }

    @Test
    fun promoPopupsLeadToTheMembershipPage() {
        app.passLaunchScreen()
        // Each promotion event shows a popup whose button opens the membership centre; back
        // returns before the next event.
        for ((event, button) in listOf(AppEvent.ShowMembershipRenewal to "去续费", AppEvent.ShowMembershipUpgrade to "按月升级",
            AppEvent.ShowUSVisaOfferIfEligible to "升级终身会员")) {
            AppEventBus.emit(event)
            app.tap(button)
            app.waitForText("会员中心")
            app.pressBack()
        }
        // The login-required event leads to the plan list, where choosing the half-year plan sets
        // the pay button to ¥99.
        AppEventBus.emit(AppEvent.ShowLoginRequired)
        app.waitForText("半年黄金会员")
        app.tap("半年黄金会员")
        app.waitForText("支付宝支付 ¥99")
        app.onNodeWithText("会员中心").assertExists()
        // The stub holds exactly one order when the test ends.
        assertEquals(1, backend.backend.orders().size)
    }
}
