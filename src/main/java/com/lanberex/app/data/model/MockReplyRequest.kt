/*
 * Request body pairing a session id with the user's answer text.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only sessionId and userAnswer are required; both extra fields may be omitted.
 */
data class MockReplyRequest(
    @SerializedName("sessionId")
    val sessionId: String,

    @SerializedName("userAnswer")
    val userAnswer: String,

    // 语速等指标（可为空）
    @SerializedName("deliveryMetrics")
    val deliveryMetrics: Map<String, Any>? = null,

    // 回答是否太长（默认 false）
    @SerializedName("tooLong")
    val tooLong: Boolean = false
)
