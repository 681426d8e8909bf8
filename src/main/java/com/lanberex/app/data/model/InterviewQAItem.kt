/*
 * Holds one answered question with its score, feedback and best answer, defaulting to empty.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class InterviewQAItem(
    val question: String = "",
    val answer: String = "",
    val score: Int = 0,
    val feedback: String = "",
    @SerializedName("bestAnswer") val bestAnswer: String = ""
)
