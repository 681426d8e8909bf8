/*
 * The licence states passed around through LicenseStateHolder, from Unknown before start-up to
 * Active, Unlicensed, Invalid or Error after a check.
 */
package com.lanberex.app.data.license

sealed class LicenseState {
    /** Before the start-up refresh has run. */
    object Unknown : LicenseState()

    /** No licence stored on this device. */
    object Unlicensed : LicenseState()

    /**
     * A null expiresAt means no expiry, so refresh() never expires such a licence.
     */
    data class Active(val expiresAt: String? = null) : LicenseState()

    /** The server refused the code, or the stored licence has expired. */
    data class Invalid(val code: String?, val reason: String) : LicenseState()

    /** The licence server could not be reached. */
    data class Error(val message: String) : LicenseState()
}
