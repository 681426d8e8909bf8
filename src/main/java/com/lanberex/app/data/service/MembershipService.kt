/*
 * Decides whose membership to query, loads plans and status from the server, and mirrors an active
 * status into StorageService. localMembership() reads back only what storage holds, so a sync
 * returns the stored state rather than the raw response.
 */
package com.lanberex.app.data.service

import com.lanberex.app.data.model.MemberPlan
import com.lanberex.app.data.model.MembershipInfo
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Membership as the server knows it, mirrored into [StorageService] (expiry and product id).
 * Memberships belong to the logged-in user, or to this device's visitor id when logged out.
 */
@Singleton
class MembershipService @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
    private val authService: AuthService,
) {
    /**
     * Falls back to the visitor id whenever no user is logged in, so logging in or out switches
     * which membership gets synced.
     */
    fun membershipUserId(): String = authService.currentUser.value?.id ?: storage.getVisitorId()

    fun localMembership(): MembershipInfo = MembershipInfo(
        isActive = storage.isMembershipActive(),
        expiresAtEpochMs = storage.getMembershipExpiryEpochMs(),
        productId = storage.getString(StorageService.KEY_MEMBERSHIP_PRODUCT_ID),
    )

    /**
     * A thrown network error and the error() below both end up as Result.failure; a successful
     * response with null data gives an empty list.
     */
    suspend fun fetchPlans(): Result<List<MemberPlan>> = runCatching {
        val resp = api.getProductConfig()
        if (!resp.success) error("会员方案加载失败")
        resp.data.orEmpty()
    }

    /** Stores the server's expiry and product, or clears them when the membership is not active. */
    suspend fun syncMembershipStatusFromServer(): MembershipInfo {
        // Unlike fetchPlans, failures here are not caught: network errors and the error() below
        // reach the caller, and storage stays untouched.
        val resp = api.getMembershipStatus(userId = membershipUserId())
        if (!resp.success) error("会员状态同步失败")
        val expiresAt = resp.expiresAt
        // An active response without an expiry is handled like an inactive one and clears the
        // stored status.
        if (resp.isActive && expiresAt != null) {
            storage.setMembershipExpiryEpochMs(expiresAt)
            storage.setMembershipProductId(resp.productId)
        } else {
            storage.clearMembershipStatus()
        }
        return localMembership()
    }
}
