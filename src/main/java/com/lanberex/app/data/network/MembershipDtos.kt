/*
 * Gson bodies for redemption codes, membership status, purchase verification and the plan list.
 */
package com.lanberex.app.data.network

import com.lanberex.app.data.model.MemberPlan

/** Request and response bodies of the membership, purchase and redemption-code endpoints. */
data class VerifyCodeRequest(
    val code: String,
    val visitorId: String,
)

/**
 * When expiresAt is present, redeemCode() stores it, together with productId, as the local
 * membership.
 */
data class VerifyCodeResponse(
    val success: Boolean,
    val message: String? = null,
    val expiresAt: Long? = null,
    val productId: String? = null,
)

/** expiresAt is in epoch milliseconds. */
data class MembershipStatusResponse(
    val success: Boolean,
    val isActive: Boolean = false,
    val expiresAt: Long? = null,
    val productId: String? = null,
)

data class VerifyPurchaseRequest(
    val outTradeNo: String,
    val productId: String,
    val userId: String,
)

/**
 * AlipayService accepts a purchase only when success and paid are both true. An expiresAt, when
 * present, becomes the stored membership expiry.
 */
data class VerifyPurchaseResponse(
    val success: Boolean,
    val paid: Boolean = false,
    val message: String? = null,
    val expiresAt: Long? = null,
    val productId: String? = null,
)

data class ProductConfigResponse(
    val success: Boolean,
    val data: List<MemberPlan>? = null,
)
