/*
 * Keeps a credit point balance, loaded from storage at construction and written back to storage on
 * every change, and exposes it through a StateFlow. Each public method holds one Mutex for its
 * whole body, so the read, persist, flow update and ledger append happen as one step. Grants go
 * through addPointsLocked, and spends go through trySpend. Both write the balance first, then
 * update the flow, then append a ledger line.
 */
package com.lanberex.app.data.service

import com.lanberex.app.data.storage.StorageService
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class CreditService @Inject constructor(
    private val storage: StorageService
) {
    private val mutex = Mutex()

    private val _creditBalance = MutableStateFlow(0)
    val creditBalance: StateFlow<Int> = _creditBalance.asStateFlow()

    init {
        // The stored long is truncated to Int and clamped at 0, so a missing key or a negative
        // stored value starts the balance at 0.
        _creditBalance.value = storage.getLong(KEY_BALANCE, 0L).toInt().coerceAtLeast(0)
    }

    /** Returns true if points were granted (first grant of the calendar day). */
    suspend fun grantDailyLogin(): Boolean = mutex.withLock {
        // ISO date string in the device's current time zone, so the day boundary follows that
        // zone.
        val today = LocalDate.now(ZoneId.systemDefault()).toString()
        // Same stored day means today's grant was already given, so nothing is added and false is
        // returned.
        if (storage.getString(KEY_LAST_DAILY_GRANT_DAY, null) == today) return false
        addPointsLocked(DAILY_LOGIN_POINTS, "daily_login")
        // The day is recorded only after the points are added.
        storage.setString(KEY_LAST_DAILY_GRANT_DAY, today)
        true
    }

    suspend fun grantAssessmentComplete() = mutex.withLock {
        addPointsLocked(ASSESSMENT_POINTS, "assessment_complete")
    }

    suspend fun grantShare() = mutex.withLock {
        addPointsLocked(SHARE_POINTS, "share")
    }

    /** Spends points. Returns true if debited or the amount is zero, false if the balance is too low. */
    suspend fun trySpend(amount: Int, featureId: String): Boolean = mutex.withLock {
        // Negative amounts are treated as zero, so they succeed without debiting or crediting.
        val cost = amount.coerceAtLeast(0)
        if (cost == 0) return true
        val current = _creditBalance.value
        if (current < cost) return false
        val next = current - cost
        // The store is written before the flow, so observers never see a balance that was not
        // persisted.
        persistBalance(next)
        _creditBalance.value = next
        appendLedgerLocked(-cost, "spend:$featureId")
        true
    }

    suspend fun addBonus(points: Int, reason: String) = mutex.withLock {
        val p = points.coerceAtLeast(0)
        if (p > 0) addPointsLocked(p, reason)
    }

    private fun addPointsLocked(delta: Int, reason: String) {
        // Zero or negative deltas are ignored, so no ledger line is written for them.
        if (delta <= 0) return
        // The sum is capped at Int.MAX_VALUE / 2 (1073741823), so for example 1073741820 + 15
        // stays at 1073741823.
        val next = (_creditBalance.value + delta).coerceAtMost(Int.MAX_VALUE / 2)
        persistBalance(next)
        _creditBalance.value = next
        appendLedgerLocked(delta, reason)
    }

    private fun persistBalance(value: Int) {
        storage.setLong(KEY_BALANCE, value.toLong())
    }

    private fun appendLedgerLocked(delta: Int, reason: String) {
        // Each entry is written as timestamp millis, signed delta and reason, separated by pipes,
        // with one entry per newline-separated line.
        val line = "${System.currentTimeMillis()}|$delta|$reason"
        val existing = storage.getString(KEY_LEDGER, null).orEmpty()
        val next = if (existing.isEmpty()) line else "$existing\n$line"
        // Only the last 8000 characters are kept, so the oldest entries drop off and the first
        // kept line may start mid-entry.
        val capped = if (next.length > LEDGER_MAX_CHARS) {
            next.takeLast(LEDGER_MAX_CHARS)
        } else {
            next
        }
        storage.setString(KEY_LEDGER, capped)
    }

    private companion object {
        const val KEY_BALANCE = "visa_credit_points_balance"
        const val KEY_LAST_DAILY_GRANT_DAY = "visa_credit_last_daily_day"
        const val KEY_LEDGER = "visa_credit_ledger_v1"

        const val DAILY_LOGIN_POINTS = 5
        const val ASSESSMENT_POINTS = 15
        const val SHARE_POINTS = 10

        const val LEDGER_MAX_CHARS = 8000
    }
}
