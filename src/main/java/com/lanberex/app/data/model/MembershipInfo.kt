/*
 * Holds membership status; expiry time and product id may be null.
 */
package com.lanberex.app.data.model

data class MembershipInfo(
    val isActive: Boolean,
    val expiresAtEpochMs: Long?,
    val productId: String?
)
