/*
 * A named risk factor with a note, whose score defaults to 50.
 */
package com.lanberex.app.data.model

data class InterviewRiskFactor(
    val factor: String = "",
    val score: Int = 50,
    val note: String = ""
)
