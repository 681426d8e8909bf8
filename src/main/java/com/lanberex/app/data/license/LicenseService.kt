/*
 * Keeps the licence on the device and publishes its state. verify() sends the trimmed code with
 * the device id and app version. When the server accepts it, verify() stores the code as the token
 * along with its expiry, and it records any minimum version the server reports. refresh() rebuilds
 * the state from storage at start-up and drops an expired licence. Both push their result to
 * LicenseStateHolder, which LicenseInterceptor reads before it sends the token.
 */
package com.lanberex.app.data.license

import com.lanberex.app.BuildConfig
import com.lanberex.app.data.storage.StorageService
import java.time.Instant
import java.time.OffsetDateTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * Verifies unlock codes with the licence server. Only a code the server accepts is kept (as
 * [KEY_TOKEN]); the state is derived from it at start-up.
 */
@Singleton
class LicenseService @Inject constructor(
    private val api: LicenseApi,
    private val storage: StorageService,
    private val deviceIdProvider: DeviceIdProvider,
    private val stateHolder: LicenseStateHolder,
) {
    /**
     * A blank stored value reads as no token, which refresh() treats as Unlicensed.
     */
    fun token(): String? = storage.getString(KEY_TOKEN)?.takeIf { it.isNotBlank() }

    /** The lowest app version the licence server still supports, if it has said so. */
    fun minSupportedVersionCode(): Int? =
        storage.getLong(KEY_MIN_VERSION_CODE, 0L).toInt().takeIf { it > 0 }

    suspend fun verify(code: String): LicenseState {
        val trimmed = code.trim()
        val resp = try {
            api.verify(VerifyLicenseRequest(trimmed, deviceIdProvider.deviceId(), BuildConfig.VERSION_CODE))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return LicenseState.Error(e.message ?: "网络连接失败").also { stateHolder.set(it) }
        }
        // Stored whenever the reply carries it, including when the code is refused.
        resp.minSupportedVersionCode?.let { storage.setLong(KEY_MIN_VERSION_CODE, it.toLong()) }
        val state = if (resp.ok) {
            // The trimmed code itself becomes the token that LicenseInterceptor later sends.
            storage.setString(KEY_TOKEN, trimmed)
            storage.setString(KEY_EXPIRES_AT, resp.expiresAt)
            LicenseState.Active(resp.expiresAt)
        } else {
            // Built from the server's statusCode and reason; a missing reason gets the default
            // message.
            LicenseState.Invalid(resp.statusCode, resp.reason ?: "激活码无效")
        }
        stateHolder.set(state)
        return state
    }

    /** Start-up: derives the state from the stored licence; an expired one is dropped. */
    fun refresh(): LicenseState {
        val expiresAt = storage.getString(KEY_EXPIRES_AT)
        val state = when {
            token() == null -> LicenseState.Unlicensed
            // The expired licence is removed from storage, so the next refresh() reports
            // Unlicensed rather than Invalid.
            isExpired(expiresAt) -> {
                storage.removeKey(KEY_TOKEN)
                storage.removeKey(KEY_EXPIRES_AT)
                LicenseState.Invalid("expired", "授权已过期")
            }
            else -> LicenseState.Active(expiresAt)
        }
        stateHolder.set(state)
        return state
    }

    private fun isExpired(expiresAt: String?): Boolean {
        // When no expiry is stored, the licence never expires.
        if (expiresAt.isNullOrBlank()) return false
        // The value is read first as an ISO offset date-time, then as epoch milliseconds (a digit
        // string such as 1700000000000). If neither parses, the licence counts as expired.
        val at = runCatching { OffsetDateTime.parse(expiresAt).toInstant() }.getOrNull()
            ?: runCatching { Instant.ofEpochMilli(expiresAt.toLong()) }.getOrNull()
            ?: return true
        return at.isBefore(Instant.now())
    }

    companion object {
        const val KEY_TOKEN = "license_token"
        const val KEY_EXPIRES_AT = "license_expires_at"
        const val KEY_MIN_VERSION_CODE = "license_min_version_code"
    }
}
