/*
 * Carries an assessment result; data and message are nullable, success is required.
 */
package com.lanberex.app.data.network

import com.lanberex.app.data.model.InterviewAssessmentResult

data class AssessmentEvaluateResponse(
    val success: Boolean,
    val data: InterviewAssessmentResult? = null,
    val message: String? = null
)
