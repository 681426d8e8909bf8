/*
 * Runs one membership purchase, from plan lookup to stored membership. It finds the plan, asks the
 * backend for an Alipay order, saves that order as a pending purchase, runs the Alipay payment on
 * the IO dispatcher, and then has the backend confirm the trade before recording it. Any failure,
 * including the error() checks, comes back as a failed Result through runCatching. The pending
 * record is cleared when payment does not complete and after a confirmed purchase.
 */
package com.lanberex.app.data.service

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.model.MembershipInfo
import com.lanberex.app.data.network.AlipayOrderRequest
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.VerifyPurchaseRequest
import com.lanberex.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Buys a membership plan: backend order → Alipay → backend verification → membership sync. */
@Singleton
class AlipayService @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
    private val authService: AuthService,
    private val membershipService: MembershipService,
    private val purchaseService: PurchaseService,
    private val pipelineStore: InterviewPipelineStore,
) {
    suspend fun purchaseMembership(activity: Activity, planId: String): Result<MembershipInfo> = runCatching {
        // planId may match either a plan's id or its productId, and the first plan matching either
        // wins. An empty list fails with the "not found" message.
        val plan = membershipService.fetchPlans().getOrThrow()
            .firstOrNull { it.id == planId || it.productId == planId }
            ?: error("未找到会员方案：$planId")
        val userId = membershipService.membershipUserId()
        // phone is an empty string when nobody is signed in. The plan id and the membership user
        // id go along as metadata.
        val order = api.createAlipayOrder(
            AlipayOrderRequest(
                productId = plan.productId,
                productTitle = plan.title,
                visaType = pipelineStore.load().visaType,
                country = "US",
                amount = plan.amount,
                phone = authService.currentUser.value?.phone.orEmpty(),
                metadata = mapOf("planId" to plan.id, "userId" to userId),
            )
        )
        val orderInfo = order.orderInfo
        val tradeNo = order.outTradeNo
        // The order must have success, orderInfo and a trade number; if any is missing, the method
        // fails before anything is saved.
        if (!order.success || orderInfo.isNullOrBlank() || tradeNo.isNullOrBlank()) {
            error(order.message ?: "创建订单失败")
        }
        // Saved before paying, so the trade number is on record if the payment step is
        // interrupted.
        storage.savePendingMembershipPurchase(plan.productId, plan.id, tradeNo, storage.getVisitorId())

        // payV2 blocks the calling thread, which is why it runs on the IO dispatcher.
        val pay = withContext(Dispatchers.IO) { PayTask(activity).payV2(orderInfo, true) }
        val status = pay["resultStatus"]
        // Only "9000" continues. "6001" reports a cancel and any other status an incomplete
        // payment; both clear the pending record first.
        if (status != "9000") {
            storage.clearPendingMembershipPurchase()
            error(if (status == "6001") "支付已取消" else "支付未完成")
        }

        val verified = api.verifyPurchase(VerifyPurchaseRequest(tradeNo, plan.productId, userId))
        // A rejected verification leaves the pending record stored, because error() exits before
        // the clear below.
        if (!verified.success || !verified.paid) error(verified.message ?: "支付未完成")
        // The productId the server confirms takes precedence over the plan's.
        val productId = verified.productId ?: plan.productId
        purchaseService.recordPurchase(
            PurchaseRecord(productId, plan.id, tradeNo, System.currentTimeMillis(), verified.expiresAt)
        )
        storage.clearPendingMembershipPurchase()
        // The membership expiry and product are stored only when the server returned an expiry.
        verified.expiresAt?.let {
            storage.setMembershipExpiryEpochMs(it)
            storage.setMembershipProductId(productId)
        }
        // If the status sync fails, the locally stored membership is returned, so a confirmed
        // payment still ends in success.
        runCatching { membershipService.syncMembershipStatusFromServer() }
            .getOrElse { membershipService.localMembership() }
    }
}
