/*
 * Wraps a success flag, optional message and optional MockReplyData payload.
 */
package com.lanberex.app.data.model

data class MockReplyResponse(
    val success: Boolean,
    val message: String? = null,
    val data: MockReplyData? = null
)
