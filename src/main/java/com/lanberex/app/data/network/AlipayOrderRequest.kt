/*
 * Holds the body of a payment order request for Gson serialization. Each SerializedName key equals
 * its property name.
 */
package com.lanberex.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Callers that omit payType send "app", and metadata may stay null.
 */
data class AlipayOrderRequest(
    @SerializedName("productId") val productId: String,
    @SerializedName("productTitle") val productTitle: String,
    @SerializedName("visaType") val visaType: String,
    val country: String,
    val amount: Double,
    val phone: String,
    @SerializedName("payType") val payType: String = "app",
    val metadata: Map<String, String>? = null,
)
