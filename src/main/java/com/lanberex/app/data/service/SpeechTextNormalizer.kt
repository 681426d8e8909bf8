/*
 * Prepares text for speech output: strips runs of *, +, # and backticks, applies literal
 * replacements in list order, then trims the result and caps it at 600 characters.
 */
package com.lanberex.app.data.service

import android.content.Context
import org.json.JSONObject

object SpeechTextNormalizer {
    private val defaultRules = listOf(
        "DS-160" to "D S one sixty",
        "214(b)" to "two fourteen b",
        "B1/B2" to "B one B two",
        "F-1" to "F one",
        "I-20" to "I twenty",
        "SEVIS" to "SEE-vis",
    )

    fun normalize(context: Context, text: String): String {
        var out = text.replace(Regex("[*+#`]+"), "")
        // Rules run in order and are case-sensitive; a rule whose from text contains a stripped
        // character never matches.
        for ((from, to) in loadRules(context)) {
            out = out.replace(from, to)
        }
        return if (out.length > 600) out.take(600).trim() else out.trim()
    }

    private fun loadRules(context: Context): List<Pair<String, String>> {
        // Any read or parse failure falls back to defaultRules, and the asset is read again on
        // every call.
        return runCatching {
            val raw = context.assets.open("speech-normalize-rules.json")
                .readBytes()
                .toString(Charsets.UTF_8)
            val arr = JSONObject(raw).getJSONArray("replacements")
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                o.getString("from") to o.getString("to")
            }
        }.getOrDefault(defaultRules)
    }
}
