/*
 * Records one US English speech capture at a time and reports its transcript with delivery
 * metrics. start() builds a fresh recognizer whose listener updates the shared timestamps and
 * transcript. Final results, errors, an 1800 ms silence timer, a 40 s cap, stop() and detected
 * Chinese all end in finish(), which runs once per capture and calls onFinished.
 * markOfficerFinished() sets the reference point for response latency.
 */
package com.lanberex.app.data.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SpeechCaptureService @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Timers run on the main looper; finish() and stopInternal() remove both, so a stale timer
     * cannot end a later capture.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var recognizer: SpeechRecognizer? = null
    private var startedAt = 0L
    private var firstSpeechAt = 0L
    private var lastSpeechAt = 0L
    /**
     * Cleared only in finish(), so a mark set just before start() applies to that capture.
     */
    private var officerFinishedAt = 0L
    /**
     * Counts every end-of-speech event and is reported as longPauseCount.
     */
    private var pauseCount = 0
    private var transcript = ""
    /**
     * finish() returns early when this is false, so the several paths that can end a capture act
     * only once.
     */
    private var capturing = false

    var onPartial: ((String) -> Unit)? = null
    var onFinished: ((String, DeliveryMetrics, Boolean) -> Unit)? = null

    /** Invoked when the recognized speech looks like Chinese; the capture then ends */
    var onChineseIntercept: (() -> Unit)? = null

    private val silenceRunnable = Runnable { finish(timedOut = false) }
    /**
     * Sets tooLong before finishing so onFinished receives timedOut true.
     */
    private val tooLongRunnable = Runnable {
        tooLong = true
        finish(timedOut = true)
    }
    private var tooLong = false

    fun isAvailable(): Boolean = SpeechRecognizer.isRecognitionAvailable(context)

    fun markOfficerFinished() {
        officerFinishedAt = System.currentTimeMillis()
    }

    /**
     * A capture that is still running is dropped without calling onFinished.
     */
    fun start() {
        stopInternal()
        capturing = true
        startedAt = System.currentTimeMillis()
        transcript = ""
        tooLong = false
        pauseCount = 0

        recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {
                    // Only the first onset per capture is kept. Cancelling the silence timer lets
                    // a pause shorter than 1800 ms continue the capture.
                    if (firstSpeechAt == 0L) firstSpeechAt = System.currentTimeMillis()
                    handler.removeCallbacks(silenceRunnable)
                }
                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {
                    lastSpeechAt = System.currentTimeMillis()
                    pauseCount += 1
                    // Example: speech ends at t=5000, so finish runs at t=6800 unless speech
                    // resumes first.
                    handler.postDelayed(silenceRunnable, 1800)
                }

                override fun onError(error: Int) {
                    if (capturing) finish(timedOut = tooLong)
                }

                override fun onResults(results: Bundle?) {
                    val text = results
                        ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                        ?.firstOrNull()
                        .orEmpty()
                    // A blank final result keeps the last partial transcript.
                    if (text.isNotBlank()) transcript = text
                    if (looksChinese(transcript)) {
                        onChineseIntercept?.invoke()
                        finish(timedOut = false, switchedToChinese = true)
                    } else {
                        finish(timedOut = tooLong)
                    }
                }

                override fun onPartialResults(partialResults: Bundle?) {
                    val text = partialResults
                        ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                        ?.firstOrNull()
                        .orEmpty()
                    if (text.isNotBlank()) {
                        transcript = text
                        onPartial?.invoke(text)
                        // Chinese in a partial result ends the capture before any final result
                        // arrives.
                        if (looksChinese(text)) {
                            onChineseIntercept?.invoke()
                            finish(timedOut = false, switchedToChinese = true)
                        }
                    }
                }

                override fun onEvent(eventType: Int, params: Bundle?) {}
            })

            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // Recognize as US English
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toLanguageTag())
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
            }
            startListening(intent)
        }
        handler.postDelayed(tooLongRunnable, 40_000)
    }

    fun stop() {
        finish(timedOut = false)
    }

    /**
     * capturing is cleared first so a late listener event cannot finish twice. Metrics are built
     * before officerFinishedAt is cleared because buildMetrics reads it.
     */
    private fun finish(timedOut: Boolean, switchedToChinese: Boolean = false) {
        if (!capturing) return
        capturing = false
        handler.removeCallbacks(silenceRunnable)
        handler.removeCallbacks(tooLongRunnable)
        recognizer?.stopListening()
        recognizer?.destroy()
        recognizer = null

        val metrics = buildMetrics(switchedToChinese)
        // Each officer line is marked once; a later capture without a new mark counts from start().
        officerFinishedAt = 0L
        onFinished?.invoke(transcript, metrics, timedOut)
    }

    /**
     * Unlike finish(), this skips stopListening and onFinished and leaves the transcript and pause
     * count for start() to reset.
     */
    private fun stopInternal() {
        handler.removeCallbacks(silenceRunnable)
        handler.removeCallbacks(tooLongRunnable)
        recognizer?.destroy()
        recognizer = null
        capturing = false
        firstSpeechAt = 0L
        lastSpeechAt = 0L
    }

    /**
     * Needs at least two Han characters: "my 学" gives false and "学生 visa" gives true.
     */
    private fun looksChinese(text: String): Boolean =
        text.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN } &&
            text.count { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN } >= 2

    private fun buildMetrics(switchedToChinese: Boolean): DeliveryMetrics {
        val now = System.currentTimeMillis()
        // Falls back to startedAt when no onset was seen, and to now when speech never ended.
        val first = firstSpeechAt.takeIf { it != 0L } ?: startedAt
        val last = lastSpeechAt.takeIf { it != 0L } ?: now
        val durationMs = (last - first).toInt().coerceAtLeast(0)
        val words = transcript.split(Regex("\\s+")).filter { it.isNotBlank() }.size
        // Example: 30 words over 15000 ms give 30 * 60000 / 15000 = 120 wpm; a zero duration gives
        // 0.
        val wordsPerMinute = if (durationMs > 0) words * 60_000 / durationMs else 0
        val fillerCount = Regex("\\b(um|uh|like|you know|er)\\b", RegexOption.IGNORE_CASE)
            .findAll(transcript).count()
        // Latency runs from the officer mark, or from start() when there is none, to the first
        // onset; a mark after the onset gives 0.
        val reference = officerFinishedAt.takeIf { it != 0L } ?: startedAt
        val silentBeforeSpeechMs = (first - reference).toInt().coerceAtLeast(0)
        return DeliveryMetrics(
            responseLatencyMs = silentBeforeSpeechMs,
            speakingDurationMs = durationMs,
            wpm = wordsPerMinute,
            fillerCount = fillerCount,
            longPauseCount = pauseCount,
            switchedToChinese = switchedToChinese
        )
    }
}
