/*
 * Speaks officer lines through the on-device TextToSpeech engine and reports playback progress
 * through two callbacks. prepare must run first: it creates the engine once, sets ready from the
 * init status and installs a progress listener, and speak returns silently until ready is true.
 * speak normalizes the text, splits it into sentences, sets rate, pitch, language and voice from
 * the profile and difficulty, queues each sentence under a prefixed id and logs a tracking event.
 * The listener strips the prefix to report each sentence start, and calls onFinished only when the
 * utterance marked last completes.
 */
package com.lanberex.app.data.service

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/** Officer voice playback through the local Android TTS engine. */
@Singleton
class OfficerVoiceService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tracking: TrackingService,
) {
    private var tts: TextToSpeech? = null
    private var ready = false
    var onFinished: (() -> Unit)? = null
    var onSentenceStart: ((sentenceId: String) -> Unit)? = null

    val isAvailable: Boolean get() = ready && tts != null

    /**
     * This returns false before prepare has created the engine.
     */
    fun hasEnhancedEnglishVoice(): Boolean {
        val engine = tts ?: return false
        return engine.voices?.any { voice ->
            voice.locale.language == "en" && voice.quality >= Voice.QUALITY_HIGH
        } == true
    }

    fun prepare(onReady: (Boolean) -> Unit = {}) {
        // A repeat call creates no second engine and reports the current ready value right away,
        // even while initialization is still pending.
        if (tts != null) { onReady(ready); return }
        tts = TextToSpeech(context) { status ->
            ready = status == TextToSpeech.SUCCESS
            if (ready) tts?.language = Locale.US
            onReady(ready)
        }
        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                // Only the "s:" prefix is removed, so the final sentence is reported with its
                // "last:" prefix intact.
                utteranceId?.removePrefix("s:")?.let { onSentenceStart?.invoke(it) }
            }
            override fun onDone(utteranceId: String?) {
                // Errors invoke nothing, so if the last sentence fails, onFinished is never
                // called.
                if (utteranceId?.startsWith("last:") == true) {
                    onFinished?.invoke()
                }
            }
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) = Unit
        })
    }

    fun stop() { tts?.stop() }

    fun speak(text: String, profile: String, difficulty: String, audioUrl: String? = null) {
        val engine = tts ?: return
        if (!ready) return
        // Sentences are queued with QUEUE_ADD, so stopping first drops anything left from the
        // previous line instead of appending after it.
        engine.stop()
        val resolvedProfile = resolvedProfile(profile)
        val normalized = SpeechTextNormalizer.normalize(context, text)
        // For example, "Hi! Why? OK." becomes the three sentences "Hi", "Why" and "OK"; empty
        // pieces are dropped.
        val sentences = normalized.replace("!", ".").replace("?", ".")
            .split('.').map { it.trim() }.filter { it.isNotEmpty() }
        val baseRate = if (resolvedProfile == "officer_a") 1.05f else 0.98f
        // Worked values: officer_a with strict gives 1.05 + 0.05 = 1.10, and officer_b with
        // practice gives 0.98 − 0.05 = 0.93.
        val rate = when (difficulty) {
            "strict" -> baseRate + 0.05f
            "practice" -> baseRate - 0.05f
            else -> baseRate
        }.coerceIn(0.7f, 1.2f)
        engine.setSpeechRate(rate)
        engine.setPitch(if (resolvedProfile == "officer_a") 0.92f else 0.97f)
        // A single character in U+4E00..U+9FA5 switches the whole utterance to Simplified Chinese.
        val zh = normalized.any { it.code in 0x4E00 until 0x9FA6 }
        if (zh) engine.language = Locale.SIMPLIFIED_CHINESE else engine.language = Locale.US
        pickVoice(resolvedProfile, zh)?.let { engine.voice = it }
        sentences.forEachIndexed { index, sentence ->
            val id = if (index == sentences.lastIndex) "last:$sentence" else "s:$sentence"
            engine.speak(sentence, TextToSpeech.QUEUE_ADD, null, id)
        }
        tracking.trackEvent(
            "button_click",
            mapOf("action" to "tts_play", "profile" to resolvedProfile, "sentences" to sentences.size.toString()),
            "mock",
        )
    }

    fun resolvedProfile(raw: String): String {
        if (raw == "officer_a" || raw == "officer_b") return raw
        // An unrecognized profile is picked at random on each call; speak resolves it once so
        // rate, pitch, voice and tracking all use the same officer.
        return if ((0..1).random() == 0) "officer_a" else "officer_b"
    }

    private fun pickVoice(profile: String, zh: Boolean = false): Voice? {
        val locale = if (zh) "zh" else "en"
        val engine = tts ?: return null
        val candidates = engine.voices
            ?.filter { it.locale.language == locale }
            ?.sortedByDescending { it.quality }
            ?: return null
        // officer_b takes the second-highest-quality voice and falls back to the best one when
        // only one exists. With no matching voice this returns null and the engine keeps its
        // current voice.
        return if (profile == "officer_b") candidates.getOrNull(1) ?: candidates.firstOrNull()
        else candidates.firstOrNull()
    }
}
