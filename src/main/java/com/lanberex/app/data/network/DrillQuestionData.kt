/*
 * Holds one drill question with an optional follow-up prompt. The question defaults to an empty
 * string.
 */
package com.lanberex.app.data.network

data class DrillQuestionData(
    val question: String = "",
    val followUp: String? = null,
)
