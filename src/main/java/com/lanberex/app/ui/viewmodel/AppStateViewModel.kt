/*
 * Keeps app-wide UI state as a flow. It starts from local storage and the auth service, then
 * updates when the login flow emits, when the remote global config arrives, and when callers
 * finish onboarding or refresh membership. Membership queries read storage on every call, deriving
 * tier and renewal reminders from the stored product ID and expiry. A promo plan ID and a pending
 * route are one-shot hand-offs that the consumer clears after use.
 */
package com.lanberex.app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AppStateViewModel @Inject constructor(
    private val storage: StorageService,
    private val api: ApiService,
    private val authService: AuthService,
    @ApplicationContext appContext: Context
) : ViewModel() {
    /**
     * Plain field that nothing observes, so a reader must poll it with
     * takePendingMembershipPlanFromPromo.
     */
    private var pendingMembershipPlanFromPromo: String? = null

    fun setPendingMembershipPlanFromPromo(planId: String) {
        pendingMembershipPlanFromPromo = planId
    }

    /**
     * Returns the stored plan ID and clears it, so a second call returns null until the ID is set
     * again.
     */
    fun takePendingMembershipPlanFromPromo(): String? {
        val value = pendingMembershipPlanFromPromo
        pendingMembershipPlanFromPromo = null
        return value
    }

    /**
     * Declared before init so the collectors launched there find the flow ready; globalConfig
     * stays null until a fetch succeeds.
     */
    private val _uiState = MutableStateFlow(buildInitialState(storage, authService))
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime, mirroring each login change into the state.
            authService.isLoggedIn.collect { loggedIn ->
                _uiState.update { it.copy(isLoggedIn = loggedIn) }
            }
        }
        viewModelScope.launch {
            fetchGlobalConfig()
        }
        viewModelScope.launch { authService.restoreSession() }
    }

    /** A page to open once the navigation host is up (deep links received by MainActivity). */
    private val _pendingRoute = MutableStateFlow<String?>(null)
    val pendingRoute = _pendingRoute.asStateFlow()

    fun openRoute(route: String) {
        _pendingRoute.value = route
    }

    /**
     * Call this after navigating so the same route is not opened again when the flow is collected
     * again.
     */
    fun consumePendingRoute() {
        _pendingRoute.value = null
    }

    fun completeOnboarding() {
        // Persisted first so the flag survives restarts, then mirrored into the state.
        storage.setBoolean(StorageService.KEY_HAS_SEEN_ONBOARDING, true)
        _uiState.update { it.copy(hasSeenOnboarding = true) }
    }

    fun refreshMembershipStatus() {
        _uiState.update { it.copy(isMember = storage.isMembershipActive()) }
    }

    fun refreshHistory() {
        refreshMembershipStatus()
    }

    suspend fun fetchGlobalConfig() {
        // An unsuccessful response is ignored and any exception is swallowed, so the previous
        // config stays in place.
        try {
            val resp = api.getGlobalConfig()
            if (resp.success) {
                _uiState.update { it.copy(globalConfig = resp.config) }
            }
        } catch (_: Exception) {}
    }

    fun isMemberActive(): Boolean = storage.isMembershipActive()

    fun memberTierLabel(): String? {
        if (!storage.isMembershipActive()) return null
        val id = storage.getMembershipProductId()
        // A gold lifetime product gets its own label, ahead of the tier rank.
        if (id != null && id.contains("gold_lifetime")) return "终身黄金会员"
        val tier = membershipTierRank(id)
        return when {
            tier >= 2 -> "黄金会员"
            tier >= 1 -> "普通会员"
            else -> "会员"
        }
    }

    /** 月付会员在到期前 7 天内展示提醒（含到期当日剩余 0 天） */
    fun shouldShowMembershipRenewalReminder(): Boolean {
        if (!storage.isMembershipActive()) return false
        val id = storage.getMembershipProductId() ?: return false
        if (!id.contains("monthly", ignoreCase = true)) return false
        val expiryMs = storage.getMembershipExpiryEpochMs() ?: return false
        // Both ends become local calendar dates: expiring tomorrow gives 1, today gives 0, and a
        // past expiry gives a negative count outside 0..7.
        val expiryDate = Instant.ofEpochMilli(expiryMs).atZone(ZoneId.systemDefault()).toLocalDate()
        val today = LocalDate.now(ZoneId.systemDefault())
        val remainingDays = ChronoUnit.DAYS.between(today, expiryDate)
        return remainingDays in 0..7
    }

    /**
     * Case-insensitive substring match where "gold" wins, so gold_monthly ranks 2; a null or blank
     * ID ranks 0 and any other ID ranks 1.
     */
    private fun membershipTierRank(productId: String?): Int {
        if (productId.isNullOrBlank()) return 0
        return when {
            productId.contains("gold", ignoreCase = true) -> 2
            productId.contains("basic", ignoreCase = true) || productId.contains("monthly", ignoreCase = true) -> 1
            productId.contains("lifetime", ignoreCase = true) -> 1
            else -> 1
        }
    }

    /**
     * 会员有效且档位为「基础档」时返回 true。
     * 仅根据本地缓存的会员商品 ID 判断。
     */
    fun isBasicTierMember(): Boolean {
        if (!storage.isMembershipActive()) return false
        // Since every non-blank ID other than gold ranks 1, this is true for any active membership
        // that is not gold.
        return membershipTierRank(storage.getMembershipProductId()) == 1
    }

    companion object {
        private fun buildInitialState(storage: StorageService, authService: AuthService): AppUiState {
            return AppUiState(
                visitorId = storage.getVisitorId(),
                hasSeenOnboarding = storage.getBoolean(StorageService.KEY_HAS_SEEN_ONBOARDING, false),
                isLoggedIn = authService.isLoggedIn.value,
                isMember = storage.isMembershipActive()
            )
        }
    }
}
