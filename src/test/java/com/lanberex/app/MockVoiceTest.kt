/*
 * Tests spoken answers in a non-member's mock interview through Robolectric's speech recogniser
 * shadow. The test installs a recognition service for the service intent and grants the microphone
 * before launch. It then drives each capture by tapping the microphone and firing partial or final
 * results on the newest recogniser. It checks what the stub received through its record of mock
 * replies: one sent answer with metrics, nothing for a Chinese answer, and nothing for the second
 * answer, which leads to membership.
 */
package com.lanberex.app

import android.Manifest
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Spoken answers in the mock interview of a new user (no membership), through Robolectric's speech recogniser. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w392dp-h850dp-xxhdpi")
class MockVoiceTest {
    /**
     * Seeded with AI consent, so the start button begins the mock at once.
     */
    @get:Rule(order = 0) val backend = StubBackendRule(seed = prepSeed(aiConsent = true))
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    private fun results(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }

    /** Taps the microphone and returns the recogniser it started. */
    private fun speak(): ShadowSpeechRecognizer {
        app.onNodeWithContentDescription("语音回答").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }

    @Test
    fun spokenAnswersAreSentWithMetricsAndChineseIsStopped() {
        // A recognition service is installed and the microphone was granted.
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.asr"; name = "Asr" } })
        // Without the granted permission the microphone tap would not reach the recogniser.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        app.passLaunchScreen()
        app.tab("模拟面签").performClick()
        app.onNodeWithText("开始模拟").performClick()
        app.waitForText("Please pass me your passport", substring = true)

        // The partial result fills the field; the final one is sent as the applicant's answer, with its metrics.
        val answer = "I will visit Los Angeles for 10 days in August for tourism."
        speak().apply {
            triggerOnPartialResults(results("I will visit"))
            // The partial result already shows in the answer field before the final result
            // arrives.
            app.onNode(hasSetTextAction() and hasText("I will visit")).assertExists()
            triggerOnResults(results(answer))
        }
        app.waitForText("How long will you stay", substring = true)
        app.onNodeWithText(answer).assertExists()
        // single() fails unless exactly one reply has reached the stub so far.
        backend.backend.mockReplies().single().let {
            assertEquals(answer, it.get("userAnswer").asString)
            // The sent reply is not marked too long.
            assertFalse(it.get("tooLong").asBoolean)
            val metrics = it.getAsJsonObject("deliveryMetrics")
            assertFalse(metrics.get("switchedToChinese").asBoolean)
            // Every timing field is present in the reply's metrics, whatever their values.
            assertTrue(listOf("responseLatencyMs", "speakingDurationMs", "wpm", "fillerCount", "longPauseCount").all(metrics::has))
        }

        // A Chinese answer shows the hint and sends nothing.
        speak().triggerOnResults(results("我去洛杉矶旅游十天"))
        // A final result in Chinese shows the hint, and the reply count stays at one.
        app.waitForText("请用英文回答", substring = true)
        assertEquals(1, backend.backend.mockReplies().size)

        // A second tap ends the capture and sends what was heard: like a typed one, a non-member's second answer
        // leads to membership instead.
        speak().triggerOnPartialResults(results("Twelve days, back on August 12."))
        app.onNodeWithContentDescription("停止录音").performClick()
        app.waitForText("会员中心")
        // The stopped capture led to membership without a second reply reaching the stub.
        assertEquals(1, backend.backend.mockReplies().size)
    }
}
