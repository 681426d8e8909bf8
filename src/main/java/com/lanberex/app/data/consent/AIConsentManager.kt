package com.lanberex.app.data.consent

import android.content.Context
import android.content.SharedPreferences

import com.lanberex.app.data.service.TrackingService
import com.lanberex.app.data.storage.StorageService

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Central manager for AI data processing consent.
 */
@Singleton
class AIConsentManager @Inject constructor(
    @ApplicationContext context: Context,
    private val tracking: TrackingService
) {
    /**
     * This is the same file that holds app_launch_count, so new keys must not reuse that name.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(StorageService.PREFS_NAME, Context.MODE_PRIVATE)

    /** Observable flag — the gate dialog is shown when true. */
    private val _showGate = MutableStateFlow(false)
    val showGate: StateFlow<Boolean> = _showGate.asStateFlow()

    /** One-shot continuations of the requests waiting on the current consent dialog. */
    private val pendingContinuations = mutableListOf<(Boolean) -> Unit>()

    // ---- Persistent flag ----

    val hasConsented: Boolean
        get() = prefs.getBoolean(KEY_HAS_ACCEPTED, false)

    private fun setHasConsented(value: Boolean) {
        prefs.edit().putBoolean(KEY_HAS_ACCEPTED, value).apply()
    }

    // ---- AI path check ----

    /** Returns true if [path] targets an AI/LLM endpoint that requires consent. */
    fun isAIPath(path: String): Boolean {
        // The leading slash is optional: "/api/ai/x" and "api/ai/x" both match.
        val p = path.removePrefix("/")
        return p.startsWith("api/v2/interview/mock/") ||
            p.startsWith("api/v2/interview/ds160/review") ||
            p.startsWith("api/v2/interview/ai/") ||
            p.startsWith("api/v2/common/assessment/evaluate") ||
            p.startsWith("api/ai/")
    }

    // ---- On-demand mode ----

    /**
     * Suspend until the user grants or denies consent.
     * Returns true if granted. If already consented, returns true immediately.
     *
     * Usage:
     * ```
     * // Inside a coroutine scope (e.g. viewModelScope.launch)
     * val ok = consentManager.ensureConsent()
     * if (!ok) return // user declined
     * // proceed with AI call
     * ```
     */
    suspend fun ensureConsent(): Boolean {
        if (hasConsented) return true
        // Every caller waiting while the gate is open is answered by the same tap.
        return suspendCancellableCoroutine { cont ->
            val callback: (Boolean) -> Unit = { granted ->
                if (cont.isActive) {
                    cont.resume(granted)
                }
            }
            pendingContinuations += callback
            _showGate.value = true
            // Drops only this caller's callback; the dialog hides once no caller waits.
            cont.invokeOnCancellation {
                pendingContinuations -= callback
                if (pendingContinuations.isEmpty()) _showGate.value = false
            }
        }
    }

    /** User tapped "同意". */
    fun grant() {
        // Stored before the waiter resumes, so hasConsented is already true when the caller
        // continues.
        setHasConsented(true)
        prefs.edit().putLong(KEY_CONSENT_DATE, System.currentTimeMillis()).apply()
        _showGate.value = false
        tracking.trackEvent("button_click", mapOf("action" to "ai_consent_grant"), "ai_consent")
        // Cleared before use so each request resumes at most once.
        pendingContinuations.toList().also { pendingContinuations.clear() }.forEach { it(true) }
    }

    /** User tapped Cancel / declined. */
    fun decline() {
        _showGate.value = false
        tracking.trackEvent("button_click", mapOf("action" to "ai_consent_decline"), "ai_consent")
        pendingContinuations.toList().also { pendingContinuations.clear() }.forEach { it(false) }
    }

    /** Reset consent (Settings toggle-off). */
    fun revoke() {
        // Leaves the gate and any pending callback alone. The next ensureConsent shows the dialog
        // again.
        setHasConsented(false)
        prefs.edit().remove(KEY_CONSENT_DATE).apply()
        tracking.trackEvent("button_click", mapOf("action" to "ai_consent_revoke"), "settings")
    }

    companion object {
        /**
         * Renaming this key makes consent stored under the old key read as false.
         */
        const val KEY_HAS_ACCEPTED = "lanberex_has_accepted_ai_data_consent"
        private const val KEY_CONSENT_DATE = "lanberex_ai_data_consent_date"
    }
}
