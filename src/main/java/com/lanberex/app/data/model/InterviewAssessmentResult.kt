/*
 * Holds a readiness assessment parsed with Gson: an overall score and level, per-category scores
 * keyed by name, prioritized actions, and lists of common questions, risk factors and tips.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so absent keys stay null; tips has no
 * SerializedName, so its JSON key is the property name.
 */
data class InterviewAssessmentResult(
    @SerializedName("readinessScore") val readinessScore: Int? = null,
    @SerializedName("readinessLevel") val readinessLevel: String? = null,
    @SerializedName("categoryScores") val categoryScores: Map<String, CategoryScore>? = null,
    @SerializedName("priorityActions") val priorityActions: List<PriorityAction>? = null,
    @SerializedName("commonQuestions") val commonQuestions: List<String>? = null,
    @SerializedName("riskFactors") val riskFactors: List<String>? = null,
    val tips: List<String>? = null
)
