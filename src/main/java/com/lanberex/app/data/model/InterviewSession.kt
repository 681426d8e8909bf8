package com.lanberex.app.data.model

/**
 * Data class equality compares all five fields, including score and predictedResult.
 */
data class InterviewSession(
    val id: String,
    val dateMs: Long,
    val visaType: String,
    val score: Int,
    val predictedResult: String,
)
