/*
 * Holds an interview report decoded from JSON, with the overall score, predicted result,
 * per-question analysis, tips and risk factors. Absent lists default to empty and the score to 0,
 * while the id fields and visa type stay null.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class InterviewReportData(
    val id: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("visaType") val visaType: String? = null,
    @SerializedName("overallScore") val overallScore: Int = 0,
    @SerializedName("predictedResult") val predictedResult: String = "",
    @SerializedName("officerPerspective") val officerPerspective: String = "",
    @SerializedName("questionAnalysis") val questionAnalysis: List<InterviewQAItem> = emptyList(),
    @SerializedName("improvements") val improvements: List<String> = emptyList(),
    @SerializedName("riskFactors") val riskFactors: List<InterviewRiskFactor> = emptyList()
)
