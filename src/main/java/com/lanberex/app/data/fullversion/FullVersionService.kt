/*
 * Works out whether the full version is unlocked and publishes the answer, with the consultant
 * contact details, as state flows that start from values persisted in StorageService. refreshAsync
 * fetches the global config on an IO coroutine, caches the cutoff and contact fields, then calls
 * refresh. refresh checks purchases, then legacy products, then licenses, then install time
 * against the cutoff, in that order, and stops at the first rule that grants access. Each decision
 * goes through apply, which also persists the result, so the next launch starts from the last
 * answer. restore, the track methods and isPaidMember share the same storage flags.
 */
package com.lanberex.app.data.fullversion

import android.content.Context
import com.lanberex.app.data.license.LicenseState
import com.lanberex.app.data.license.LicenseStateHolder
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.service.MembershipService
import com.lanberex.app.data.service.PurchaseService
import com.lanberex.app.data.service.TrackingService
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.OffsetDateTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Decides whether the full version is unlocked.
 *
 * Access is granted for purchased full-version products, for any legacy Lanberex product
 * ever seen on this device, and for an active (or previously seen) license or a stored license token.
 * Otherwise the app install time is compared with the cutoff cached from the server global config;
 * without a cached cutoff, access falls back to unlocked.
 */
@Singleton
class FullVersionService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
    private val storage: StorageService,
    private val purchaseService: PurchaseService,
    private val membershipService: MembershipService,
    private val licenseStateHolder: LicenseStateHolder,
    private val tracking: TrackingService,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refreshAsync calls
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Reads the result persisted by apply; on a first run nothing is stored, so the flow starts
     * unlocked.
     */
    private val _hasFullVersion = MutableStateFlow(storage.getBoolean(KEY_CACHED_HAS, true))
    val hasFullVersion: StateFlow<Boolean> = _hasFullVersion.asStateFlow()

    /**
     * CUTOFF also labels the license path in refresh, not only an install before the cutoff.
     */
    enum class Reason {
        CUTOFF,
        PURCHASED,
        LEGACY,
        NO_CUTOFF_FALLBACK,
        NONE,
    }

    /** Consultant contact; persisted from global_configs `consultant_wechat_*` / legacy `wechat_*`. */
    private val _consultantWechatId =
        MutableStateFlow(storage.getString(KEY_CONSULTANT_WECHAT) ?: DEFAULT_CONSULTANT_WECHAT)
    val consultantWechatId: StateFlow<String> = _consultantWechatId.asStateFlow()

    private val _consultantQrCodeUrl = MutableStateFlow(storage.getString(KEY_CONSULTANT_QR))
    val consultantQrCodeUrl: StateFlow<String?> = _consultantQrCodeUrl.asStateFlow()

    /**
     * Not persisted, so after a restart it stays NONE until refresh reaches apply, even though
     * hasFullVersion already holds the cached value.
     */
    var reason: Reason = Reason.NONE
        private set

    /** Fire-and-forget config + state refresh (safe to call from app launch). */
    fun refreshAsync() {
        scope.launch {
            // A thrown call and a response with success false both yield null, which skips the
            // config step; refresh still runs afterwards.
            val cfg = runCatching { api.getGlobalConfig() }.getOrNull()?.takeIf { it.success }
            // A blank or unparsable cutoff leaves the previously cached one in place; a valid one
            // is stored in OffsetDateTime's normalised text form.
            cfg?.config?.let { item ->
                item.fullVersionCutoffLanberex?.takeIf { it.isNotBlank() }?.let { iso ->
                    parseIso(iso)?.let { storage.setString(KEY_CACHED_CUTOFF, it.toString()) }
                }
                // If consultantWechatId is present but blank, wechatId is not consulted, and the
                // current value is kept.
                val wechat =
                    (item.consultantWechatId ?: item.wechatId)?.trim()?.takeIf { it.isNotEmpty() }
                wechat?.let {
                    _consultantWechatId.value = it
                    storage.setString(KEY_CONSULTANT_WECHAT, it)
                }
                // The same precedence applies here: a non-null but blank primary URL hides the
                // fallback and nothing is updated.
                val qr = item.consultantWechatQrCodeUrl ?: item.wechatQrCodeUrl
                qr?.takeIf { it.isNotBlank() }?.let {
                    _consultantQrCodeUrl.value = it
                    storage.setString(KEY_CONSULTANT_QR, it)
                }
            }
            // Runs after the cache writes on the same coroutine, so the cutoff just stored is the
            // one compared.
            refresh()
        }
    }

    /**
     * Updates [hasFullVersion] from purchase history, the stored membership product, license state
     * and the local install time compared with the cutoff cached in [storage].
     */
    fun refresh() {
        storage.getString(KEY_DEBUG_OVERRIDE)

        val purchaseHistory = purchaseService.getPurchaseHistory()
        val vipProductId = storage.getString("visa_membership_product_id")
        val googlePlay =
            purchaseHistory.any { entry -> entry.productId in FULL_VERSION_PRODUCT_IDS }
        // A null vipProductId is never in the set, so only purchase history can match then.
        if (googlePlay || vipProductId in FULL_VERSION_PRODUCT_IDS) {
            storage.setBoolean(KEY_LEGACY_SEEN, true)
            apply(true, Reason.PURCHASED)
            return
        }

        // Either source sets the same sticky flag; it is never cleared in this class, so once set,
        // every later refresh ends at LEGACY unless a purchase matches first.
        if (purchaseHistory.any { isLegacyProduct(it.productId) }) {
            storage.setBoolean(KEY_LEGACY_SEEN, true)
        } else if (isLegacyProduct(vipProductId)) {
            storage.setBoolean(KEY_LEGACY_SEEN, true)
        }

        if (storage.getBoolean(KEY_LEGACY_SEEN, false)) {
            apply(true, Reason.LEGACY)
            return
        }

        // Only an Active state at the moment of refresh sets the sticky flag; a later change of
        // license state does not unset it.
        val licenseActive = licenseStateHolder.state.value is LicenseState.Active
        if (licenseActive) {
            storage.setBoolean(KEY_LICENSED_SEEN, true)
        }
        // A stored non-blank license token grants access even when no Active state was ever seen.
        if (storage.getBoolean(KEY_LICENSED_SEEN, false) ||
            !storage.getString("license_token").isNullOrBlank()
        ) {
            apply(true, Reason.CUTOFF)
            return
        }

        val cutoff = storage.getString(KEY_CACHED_CUTOFF)?.let { parseIso(it) }
        if (cutoff == null) {
            apply(true, Reason.NO_CUTOFF_FALLBACK)
            return
        }

        // getPackageInfo can throw, and runCatching turns that into null.
        val installed = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }.getOrNull()

        if (installed != null) {
            val cutoffMs = cutoff.toInstant().toEpochMilli()
            // Example: with a cutoff of 1000 ms, an install at 1000 counts as after the cutoff and
            // locks with NONE; an install at 999 unlocks with CUTOFF.
            val installedAfterCutoff = installed >= cutoffMs
            apply(!installedAfterCutoff, if (installedAfterCutoff) Reason.NONE else Reason.CUTOFF)
            return
        }

        // Neither the reason nor the stored cache is changed here; the flow just falls back to the
        // last persisted result.
        _hasFullVersion.value = storage.getBoolean(KEY_CACHED_HAS, true)
    }

    suspend fun restore(source: String): Boolean {
        // Sync failures are swallowed, so restore still re-evaluates from whatever is stored
        // locally.
        runCatching { membershipService.syncMembershipStatusFromServer() }
        refresh()
        // refresh updates the flow synchronously, so this reads the new decision; the event is
        // only tracked when access was granted.
        val hasAccess = _hasFullVersion.value
        if (hasAccess) {
            tracking.trackEvent(
                event = "restore_success",
                data = mapOf(
                    "product" to "full_version",
                    "source" to source,
                ),
                page = source,
            )
        }
        return hasAccess
    }

    fun trackPaywallOpened(source: String) {
        tracking.trackEvent(
            event = "payment_modal_open",
            data = mapOf(
                "product" to "full_version",
                "source" to source,
            ),
            page = source,
        )
    }

    fun trackConsultantTapped(source: String, riskTier: String) {
        tracking.trackEvent(
            event = "button_click",
            data = mapOf(
                "button" to "consultant_entry",
                "source" to source,
                "risk_tier" to riskTier,
            ),
            page = source,
        )
    }

    /** Tracks that a review prompt was requested. */
    fun trackReviewRequested(moment: String) {
        tracking.trackEvent(
            event = "button_click",
            data = mapOf(
                "event" to "review_request",
                "moment" to moment,
            ),
            page = "review_prompt",
        )
    }

    /** True while the stored membership has not expired, or once a legacy product has been seen. */
    fun isPaidMember(): Boolean {
        // A missing expiry becomes 0, which is never in the future, so only the legacy flag can
        // make this true.
        val expiry = storage.getMembershipExpiryEpochMs() ?: 0L
        return expiry > System.currentTimeMillis() || storage.getBoolean(KEY_LEGACY_SEEN, false)
    }

    private fun apply(has: Boolean, reason: Reason) {
        _hasFullVersion.value = has
        this.reason = reason
        // Persisting here keeps the initial value of the flow in line with the last decision.
        storage.setBoolean(KEY_CACHED_HAS, has)
    }

    /**
     * OffsetDateTime.parse needs an offset in the text; a value without one gives null and is
     * treated like a missing cutoff.
     */
    private fun parseIso(raw: String): OffsetDateTime? =
        runCatching { OffsetDateTime.parse(raw) }.getOrNull()

    companion object {
        private const val KEY_CACHED_CUTOFF = "fullversion.cached.cutoff"
        private const val KEY_CACHED_HAS = "fullversion.cached.has"
        private const val KEY_LEGACY_SEEN = "fullversion.legacy.seen"
        /** Seen-flag set once an active license has been observed; never cleared here. */
        const val KEY_LICENSED_SEEN = "fullversion.licensed.seen"
        private const val KEY_CONSULTANT_WECHAT = "zhenggai.consultant.wechat"
        private const val KEY_CONSULTANT_QR = "zhenggai.consultant.qr"

        const val DEFAULT_CONSULTANT_WECHAT = "consultant_demo"

        /** Debug override key in [StorageService]; read on refresh but not applied. */
        const val KEY_DEBUG_OVERRIDE = "fullversion.debug.override"

        // Every id here also passes isLegacyProduct, but refresh checks this set first, so a match
        // is recorded as PURCHASED.
        val FULL_VERSION_PRODUCT_IDS = setOf(
            "com.minglong.lanberex.lifetime.solo",
            "com.minglong.lanberex.lifetime.family5",
            "com.minglong.lanberex.subscription.gold_halfyear_99",
            "com.minglong.lanberex.subscription.gold_lifetime",
            "com.minglong.lanberex.subscription.basic_lifetime",
        )

        // A null id compares null with true and so returns false.
        fun isLegacyProduct(id: String?): Boolean =
            id?.startsWith("com.minglong.lanberex.") == true
    }
}
