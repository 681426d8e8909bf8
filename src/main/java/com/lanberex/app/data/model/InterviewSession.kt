package com.lanberex.app.data.model

/**
 * Data class equality compares all six fields, including score and predictedResult. questionCount is
 * the number of answered questions in the report (0 in sessions stored before it was kept).
 */
data class InterviewSession(
    val id: String,
    val dateMs: Long,
    val visaType: String,
    val score: Int,
    val predictedResult: String,
    val questionCount: Int = 0,
)
