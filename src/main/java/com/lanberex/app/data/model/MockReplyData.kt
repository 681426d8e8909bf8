/*
 * Gson maps each field from the JSON key named in its annotation.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys leave nulls or false.
 */
data class MockReplyData(
    @SerializedName("officerReply")
    val officerReply: String? = null,

    @SerializedName("round")
    val round: Int? = null,

    @SerializedName("isComplete")
    val isComplete: Boolean = false,

    @SerializedName("result")
    val result: String? = null,

    @SerializedName("reportId")
    val reportId: String? = null,

    @SerializedName("feedback")
    val feedback: String? = null
)
