/*
 * Response wrapper that carries a success flag, an optional message and optional guide data.
 */
package com.lanberex.app.data.model

data class DS160GuideResponse(
    val success: Boolean,
    val message: String? = null,
    val data: DS160GuideData? = null,
)
