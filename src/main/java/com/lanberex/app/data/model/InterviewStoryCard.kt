/*
 * Holds a story card of facts for one visa type. The template starts a card with eight blank facts
 * and a UTC timestamp.
 */
package com.lanberex.app.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class InterviewStoryCard(
    val id: String,
    val userId: String = "",
    val visaType: String,
    val facts: List<InterviewStoryFact>,
    val updatedAt: String,
) {
    companion object {
        /** The field label of a fact: its Chinese label, else its key. */
        fun factLabel(fact: InterviewStoryFact): String = fact.label.ifBlank { fact.key }

        /**
         * Each template card gets the fixed id sc_local and an empty userId. Fact values and
         * phrases start at their defaults.
         */
        fun template(visaType: String): InterviewStoryCard {
            val defaults = listOf(
                "purpose" to "出行目的",
                "duration" to "行程与时长",
                "funding" to "资金来源",
                "ties" to "国内约束力",
                "returnPlan" to "回国安排",
                "travelHistory" to "出境记录",
                "priorRefusal" to "拒签史",
                "socialMedia" to "社媒申报",
            )
            // A new formatter is made on each call and set to UTC with the US locale, so updatedAt
            // reads as UTC with a literal Z suffix whatever the device time zone is.
            val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            return InterviewStoryCard(
                id = "sc_local",
                visaType = visaType,
                facts = defaults.map { (k, l) -> InterviewStoryFact(key = k, label = l) },
                updatedAt = fmt.format(Date()),
            )
        }
    }
}
