/*
 * Response wrapper pairing a success flag with an optional message and tip list.
 */
package com.lanberex.app.data.model

data class TipsListResponse(
    val success: Boolean,
    val message: String? = null,
    val data: List<TipItem>? = null
)
