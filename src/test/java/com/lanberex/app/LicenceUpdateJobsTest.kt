/*
 * Drives the unlock screen and the launch-time update check through a stub backend, using
 * Robolectric and Compose UI tests. The backend rule has order 0, so its seed and stub are ready
 * before the empty Compose rule (order 1) attaches. Each test then starts its own activity with
 * ActivityScenario. For the update check, startWith edits the stub's config before every launch,
 * so one test can run three launches with different minimum versions and force flags.
 */
package com.lanberex.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lanberex.app.data.license.LicenseService
import com.lanberex.app.ui.license.UnlockActivity
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenceUpdateJobsTest {
    /**
     * Order 0 makes this rule run before the Compose rule, so the stub already serves the seeded
     * state when any activity starts.
     */
    @get:Rule(order = 0) val backend = StubBackendRule(prepSeed())
    @get:Rule(order = 1) val ui = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Polls for up to 15 s until at least one node shows the text; waitUntil throws on timeout,
     * which fails the test.
     */
    private fun waitFor(text: String) = ui.waitUntil(15_000) { ui.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun unlockScreenRefusesEveryCodeAndStoresNoToken() {
        ActivityScenario.launch<UnlockActivity>(Intent(context, UnlockActivity::class.java)).use {
            // Matching both the label and a click action picks the button alone, because onNode
            // fails when more than one node matches.
            val unlock = ui.onNode(hasText(context.getString(R.string.verification_unlock)) and hasClickAction())
            unlock.performClick()
            // Tapping with the field still empty fails at once, with no request, so no waiting is
            // needed here.
            ui.onNodeWithText(context.getString(R.string.verification_error_empty)).assertExists()

            ui.onNode(hasSetTextAction()).performTextReplacement("LBX-2024-0001")
            unlock.performClick()
            waitFor(context.getString(R.string.verification_error_invalid))

            // With the stub down, the same code now fails with the network error instead of the
            // invalid-code error.
            backend.backend.setDown(true)
            unlock.performClick()
            waitFor(context.getString(R.string.verification_error_network))
            // After the empty, refused and unreachable attempts, the app's storage still holds no
            // token.
            assertNull(context.getSharedPreferences("interview_mate_storage", Context.MODE_PRIVATE).getString(LicenseService.KEY_TOKEN, null))
        }
    }

    /** The stand-in config is changed before each start, as the backend would announce a release. */
    private fun startWith(minVersion: String, force: Boolean): ActivityScenario<MainActivity> {
        val config = backend.backend.config()
        // Both properties are added while holding the config's lock, so a reader that locks the
        // same object sees both changes or neither.
        synchronized(config) {
            config.addProperty("minAndroidVersion", minVersion)
            config.addProperty("forceUpdateAndroid", force)
        }
        // Moves the test clock 3100 ms forward right after launch, so timed steps on the first
        // screen run without real waiting.
        return ActivityScenario.launch(MainActivity::class.java).also { ui.mainClock.advanceTimeBy(3100) }
    }

    @Test
    fun updateCheckOffersForcesOrStaysQuiet() {
        // A minimum of 1.0.5 with force on shows no dialog, so the app's own version is at least
        // 1.0.5.
        startWith("1.0.5", force = true).use {
            waitFor("首页")
            // The pause and idle wait give the check time to finish, so the two absence checks
            // mean something.
            Thread.sleep(500)
            ui.waitForIdle()
            ui.onNodeWithText("发现新版本").assertDoesNotExist()
            ui.onNodeWithText("需要升级到新版本").assertDoesNotExist()
        }
        // A higher minimum without force offers the update; "later" closes it and Home stays
        // usable.
        startWith("1.1.0", force = false).use {
            waitFor("首页")
            waitFor("发现新版本")
            ui.onNodeWithText("稍后提醒").performClick()
            ui.onNodeWithText("发现新版本").assertDoesNotExist()
            ui.onNodeWithText("首页").assertExists()
        }
        // With force on, the blocking dialog replaces Home entirely.
        startWith("1.1.0", force = true).use {
            waitFor("需要升级到新版本")
            ui.onNodeWithText("立即升级").assertExists()
            ui.onNodeWithText("首页").assertDoesNotExist()
        }
    }
}
