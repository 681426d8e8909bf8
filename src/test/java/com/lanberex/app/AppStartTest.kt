/*
 * Checks a fresh launch with an empty backend seed. It confirms the launch screen text, passes
 * onboarding, then taps each bottom tab and checks that it becomes selected, ending back on 首页.
 */
package com.lanberex.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0) val backend = StubBackendRule(seed = {})
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun newUserPassesLaunchAndOnboardingAndSwitchesTabs() {
        app.onNodeWithText("美签面谈，准备好再出发").assertIsDisplayed()
        app.passLaunchScreen()
        app.onNodeWithText("一步步准备美签面谈").assertIsDisplayed()
        app.passOnboarding()
        // Each tab is checked right after its own click, so a failure points at the label the loop
        // has reached.
        for (label in listOf("模拟面签", "DS-160", "工具箱", "我的", "首页")) {
            app.tab(label).performClick()
            app.waitForIdle()
            app.tab(label).assertIsSelected()
        }
    }
}
