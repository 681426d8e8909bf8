/*
 * Holds a payment order reply. Only success is non-nullable, and the order ids, payment fields and
 * message may each be null.
 */
package com.lanberex.app.data.network

import com.google.gson.annotations.SerializedName

data class AlipayOrderResponse(
    val success: Boolean,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("outTradeNo") val outTradeNo: String? = null,
    @SerializedName("payUrl") val payUrl: String? = null,
    @SerializedName("orderInfo") val orderInfo: String? = null,
    val message: String? = null,
)
