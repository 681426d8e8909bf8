/*
 * Holds the outcome of a license verification; Gson maps the JSON key code onto statusCode.
 */
package com.lanberex.app.data.license

import com.google.gson.annotations.SerializedName

data class VerifyLicenseResponse(
    val ok: Boolean = false,
    @SerializedName("code")
    val statusCode: String? = null,
    val reason: String? = null,
    val expiresAt: String? = null,
    val minSupportedVersionCode: Int? = null
)
