/*
 * Turns the global config and the licence server's minimum version code into one update decision.
 * check() refreshes the config first, while decide() works on any config it is given, null
 * included.
 */
package com.lanberex.app.data.service

import com.lanberex.app.BuildConfig
import com.lanberex.app.data.license.LicenseService
import com.lanberex.app.data.network.GlobalConfigItem
import javax.inject.Inject
import javax.inject.Singleton

enum class UpdateDecision { FORCE, OPTIONAL, NONE }

/**
 * Compares the running version with the config's minAndroidVersion (forced when
 * forceUpdateAndroid) and the licence server's minSupportedVersionCode (always forced).
 */
@Singleton
class UpdateService @Inject constructor(
    private val configService: ConfigService,
    private val licenseService: LicenseService,
) {
    suspend fun check(): UpdateDecision = decide(configService.refresh())

    fun decide(config: GlobalConfigItem?): UpdateDecision {
        val licenceMin = licenseService.minSupportedVersionCode()
        // This is checked before the config, so the licence minimum forces an update even when the
        // config fetch failed.
        if (licenceMin != null && BuildConfig.VERSION_CODE < licenceMin) return UpdateDecision.FORCE
        // No config or a blank minimum means no update is suggested.
        val min = config?.minAndroidVersion?.takeIf { it.isNotBlank() } ?: return UpdateDecision.NONE
        if (compareVersions(BuildConfig.VERSION_NAME, min) >= 0) return UpdateDecision.NONE
        // A null forceUpdateAndroid counts as false and gives OPTIONAL.
        return if (config.forceUpdateAndroid == true) UpdateDecision.FORCE else UpdateDecision.OPTIONAL
    }

    /** Numeric, part by part: "1.0.10" > "1.0.9"; missing parts count as 0. */
    private fun compareVersions(a: String, b: String): Int {
        // A non-numeric part counts as 0: "2.1" and "2.1.0" compare equal, and "1.2a" compares as
        // "1.0".
        val pa = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val pb = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
