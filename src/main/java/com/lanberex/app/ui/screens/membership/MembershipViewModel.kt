package com.lanberex.app.ui.screens.membership

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.model.MemberPlan
import com.lanberex.app.data.model.MembershipInfo
import com.lanberex.app.data.service.AlipayService
import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.service.MembershipService
import com.lanberex.app.data.service.TrackingService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class MembershipUiState(
    val plans: List<MemberPlan> = emptyList(),
    val selectedPlanId: String? = null,
    val isLoading: Boolean = true,
    val isPurchasing: Boolean = false,
    val membership: MembershipInfo? = null,
    val message: String? = null,
)

@HiltViewModel
class MembershipViewModel @Inject constructor(
    private val membershipService: MembershipService,
    private val alipayService: AlipayService,
    private val authService: AuthService,
    private val tracking: TrackingService,
) : ViewModel() {
    private val _uiState = MutableStateFlow(MembershipUiState(membership = membershipService.localMembership()))
    val uiState: StateFlow<MembershipUiState> = _uiState.asStateFlow()
    val isLoggedIn: StateFlow<Boolean> = authService.isLoggedIn
    private var source = "unknown"
    private var started = false

    /** Loads the plans once and preselects initialPlan (a plan id or product id) when it is one of them. */
    fun start(initialPlan: String?, source: String) {
        if (started) return
        started = true
        this.source = source
        tracking.trackEvent("membership_view", mapOf("source" to source, "initialPlan" to initialPlan), "membership")
        viewModelScope.launch {
            membershipService.fetchPlans().fold(
                onSuccess = { plans ->
                    val preselected = plans.firstOrNull { it.id == initialPlan || it.productId == initialPlan } ?: plans.firstOrNull()
                    _uiState.update { it.copy(plans = plans, selectedPlanId = preselected?.id, isLoading = false) }
                },
                onFailure = { e -> _uiState.update { it.copy(isLoading = false, message = messageOf(e, "会员方案加载失败")) } },
            )
        }
    }

    fun selectPlan(planId: String) = _uiState.update { it.copy(selectedPlanId = planId) }

    /** Buys the selected plan through Alipay; onPaid runs once the membership is active. */
    fun purchase(activity: Activity, onPaid: () -> Unit) {
        val planId = _uiState.value.selectedPlanId ?: return
        if (_uiState.value.isPurchasing) return
        _uiState.update { it.copy(isPurchasing = true, message = null) }
        tracking.trackEvent("membership_purchase_start", mapOf("planId" to planId, "source" to source), "membership")
        viewModelScope.launch {
            alipayService.purchaseMembership(activity, planId).fold(
                onSuccess = { info ->
                    tracking.trackEvent("membership_purchase_success", mapOf("planId" to planId, "source" to source), "membership")
                    _uiState.update { it.copy(isPurchasing = false, membership = info, message = "会员已开通") }
                    onPaid()
                },
                onFailure = { e ->
                    val message = messageOf(e, "支付未完成")
                    tracking.trackEvent("membership_purchase_failed", mapOf("planId" to planId, "source" to source, "reason" to message), "membership")
                    _uiState.update { it.copy(isPurchasing = false, message = message) }
                },
            )
        }
    }

    /** After a restore: shows its result and rereads the stored membership. */
    fun onRestored(restored: Boolean) = _uiState.update {
        it.copy(
            membership = membershipService.localMembership(),
            message = if (restored) "已恢复完整版" else "没有找到可恢复的购买",
        )
    }

    private fun messageOf(e: Throwable, fallback: String): String =
        if (e is IOException) "网络连接失败，请稍后重试" else e.message ?: fallback
}
