/*
 * Wraps a report result: a success flag, an optional message and nullable data.
 */
package com.lanberex.app.data.model

data class InterviewReportResponse(
    val success: Boolean,
    val message: String? = null,
    val data: InterviewReportData? = null
)
