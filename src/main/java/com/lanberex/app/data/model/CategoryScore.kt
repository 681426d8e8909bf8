/*
 * Describes the evaluation of one category as a score, a status, an assessment and optional lists
 * of missing items, suggestions, risks and weak areas.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class CategoryScore(
    val score: Int? = null,
    val status: String? = null,
    val missing: List<String>? = null,
    val suggestions: List<String>? = null,
    val assessment: String? = null,
    val risks: List<String>? = null,
    @SerializedName("weakAreas")
    val weakAreas: List<String>? = null
)
