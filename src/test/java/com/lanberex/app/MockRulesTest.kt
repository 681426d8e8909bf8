/*
 * Tests two mock rules without the full app, on a plain Application. The first test feeds
 * SpeechCaptureService results through Robolectric's recogniser shadow and checks the transcript
 * and timing metrics passed to onFinished, and the Chinese intercept. The second builds
 * ReportDetailViewModel on an ApiService proxy that fails on any call, to check that a blank
 * report id is refused before any request.
 */
package com.lanberex.app

import android.app.Application
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.service.DeliveryMetrics
import com.lanberex.app.data.service.SpeechCaptureService
import com.lanberex.app.data.storage.StorageService
import com.lanberex.app.ui.screens.mock.ReportDetailUiState
import com.lanberex.app.ui.screens.mock.ReportDetailViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MockRulesTest {
    private val ctx = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Packs the text the way recogniser results arrive: a string list under RESULTS_RECOGNITION.
     */
    private fun said(text: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    }

    @Test
    fun speechCaptureGivesTranscriptAndTimedMetricsAndFlagsChinese() {
        val capture = SpeechCaptureService(ctx)
        var finished: Triple<String, DeliveryMetrics, Boolean>? = null
        var intercepted = false
        capture.onFinished = { text, metrics, timedOut -> finished = Triple(text, metrics, timedOut) }
        capture.onChineseIntercept = { intercepted = true }

        // The officer mark comes 300 ms before start and 600 ms pass before the speech ends, so
        // latency is at least 300 ms and speaking time at least 600 ms.
        capture.markOfficerFinished()
        Thread.sleep(300)
        capture.start()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        Thread.sleep(600)
        recognizer.triggerOnPartialResults(said("um I will visit"))
        recognizer.triggerOnEndOfSpeech()
        recognizer.triggerOnResults(said("um I will visit my cousin in Seattle for ten days"))
        val (text, m, timedOut) = finished!!
        assertEquals("um I will visit my cousin in Seattle for ten days", text)
        assertFalse(timedOut || m.switchedToChinese)
        assertTrue(m.responseLatencyMs >= 300 && m.speakingDurationMs >= 600)
        // Words per minute are the 11 words times 60,000 divided by the speaking time in ms. At
        // 1,000 ms that is 660,000 / 1,000 = 660, with integer division.
        assertEquals(11 * 60_000 / m.speakingDurationMs, m.wpm)
        // "um" is the single filler in the final transcript.
        assertEquals(1, m.fillerCount)
        assertEquals(1, m.longPauseCount)

        capture.start()
        // A Chinese partial result is enough: the intercept fires and the capture finishes at
        // once, without a final result.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(said("我要去西雅图"))
        assertTrue(intercepted)
        assertEquals("我要去西雅图", finished!!.first)
        assertTrue(finished!!.second.switchedToChinese)
    }

    @Test
    fun blankReportIdFailsWithoutARequest() {
        // Every method of this proxy throws, so any request the view model made would fail the
        // test.
        val noRequests = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, _ ->
            throw AssertionError("request ${m.name}")
        } as ApiService
        val viewModel = ReportDetailViewModel(noRequests, InterviewPipelineStore(StorageService(ctx, Gson()), Gson()))
        // The id is only a space, so it counts as blank.
        viewModel.loadReport(" ")
        assertEquals(ReportDetailUiState(isLoading = false, errorMessage = "报告 ID 无效"), viewModel.uiState.value)
    }
}
