/*
 * Wraps a list of ConsulateItem entries with a success flag and an optional message.
 */
package com.lanberex.app.data.model

data class ConsulateListResponse(
    val success: Boolean,
    val message: String? = null,
    val data: List<ConsulateItem>? = null
)
