/*
 * Walks MainActivity through a first run in one test: launch screen, onboarding, each bottom tab,
 * then settings, saving an image at every stop. The seed lambda is empty, so has_seen_onboarding
 * is never written and passOnboarding has a real onboarding to get through. The backend rule must
 * finish before the compose rule launches the activity.
 */
package com.lanberex.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the stand-in backend, then LanbeRexApplication and MainActivity from the manifest,
 * as a new user sees them; each screen it reaches is written to target/screens/. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w392dp-h850dp-xxhdpi")
class StartApp {
    /**
     * order = 0 runs StubBackendRule.before() ahead of the order = 1 rule, so the base URL,
     * install time and preferences are in place when MainActivity starts.
     */
    @get:Rule(order = 0) val backend = StubBackendRule(seed = {})
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        app.waitForIdle()
        saveScreen(app.activity, "01-launch")
        app.passLaunchScreen()
        saveScreen(app.activity, "02-onboarding")
        app.passOnboarding()
        saveScreen(app.activity, "03-home")
        listOf("模拟面签" to "04-mock-interview", "DS-160" to "05-ds160-guide", "工具箱" to "06-toolbox", "我的" to "07-profile")
            .forEach { (tab, name) ->
                app.tab(tab).performClick()
                app.waitForIdle()
                // The sleep gives the new tab half a second of wall-clock time, and the second
                // idle wait settles whatever started in that time, before the screen is saved.
                Thread.sleep(500)
                app.waitForIdle()
                saveScreen(app.activity, name)
            }
        app.tap("设置")
        // The settings image is taken only once 完整版未解锁 shows, which a new install with no purchase
        // displays.
        app.waitForText("完整版未解锁")
        saveScreen(app.activity, "08-settings")
        println("screens written to target/screens/")
    }
}
