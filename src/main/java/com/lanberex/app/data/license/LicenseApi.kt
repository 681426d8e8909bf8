/*
 * Request body and Retrofit endpoint for checking an unlock code with the licence server.
 */
package com.lanberex.app.data.license

import retrofit2.http.Body
import retrofit2.http.POST

/** What the unlock screen sends: the code, the device it binds to and the running version. */
data class VerifyLicenseRequest(
    val code: String,
    val deviceId: String,
    val versionCode: Int,
)

/** The licence server (same base URL as the backend). */
interface LicenseApi {
    /**
     * The relative path is resolved against the Retrofit base URL. The call uses the shared
     * client, so that client's interceptors add their headers.
     */
    @POST("api/license/verify")
    suspend fun verify(@Body request: VerifyLicenseRequest): VerifyLicenseResponse
}
