/*
 * Gson-mapped review submission holding a user name, an optional user tag, content, result text
 * and an integer rating.
 */
package com.lanberex.app.data.service

import com.google.gson.annotations.SerializedName

data class SubmitReviewRequest(
    @SerializedName("userName") val userName: String,
    @SerializedName("userTag") val userTag: String?,
    val content: String,
    val result: String,
    val rating: Int,
)
