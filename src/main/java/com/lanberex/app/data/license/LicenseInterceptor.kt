/*
 * Adds licence headers to every request sent by the shared OkHttp client.
 */
package com.lanberex.app.data.license

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the device id with every request, and the licence token while the licence is active. */
@Singleton
class LicenseInterceptor @Inject constructor(
    private val deviceIdProvider: DeviceIdProvider,
    private val licenseServiceLazy: Lazy<LicenseService>,
    private val stateHolder: LicenseStateHolder,
) : Interceptor {
    /**
     * header() replaces any value of the same name. While the state is not Active, for example
     * Unknown before the start-up refresh or after a refusal, a request carries only the device
     * id.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().header(HEADER_DEVICE_ID, deviceIdProvider.deviceId())
        if (stateHolder.state.value is LicenseState.Active) {
            // LicenseService is reached through Lazy because it needs LicenseApi, which is built
            // from the client that holds this interceptor.
            licenseServiceLazy.get().token()?.let { builder.header(HEADER_LICENSE_TOKEN, it) }
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val HEADER_DEVICE_ID = "X-Device-Id"
        const val HEADER_LICENSE_TOKEN = "X-License-Token"
    }
}
