/*
 * Wraps a drill question reply in a success flag, an optional code and message, and nullable
 * question data.
 */
package com.lanberex.app.data.network

data class DrillTodayResponse(
    val success: Boolean,
    val code: String? = null,
    val message: String? = null,
    val data: DrillQuestionData? = null,
)
