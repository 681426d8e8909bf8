/*
 * Builds the app's data-layer objects on one shared StorageService and Gson, so tests go through
 * the real interceptors and Retrofit API. The OkHttp client needs licenseService, consent and
 * auth, which are created only after it, so it receives lambdas that are read later. init must
 * assign api and licenseService before any request is made or any lazy service is used.
 */
package com.lanberex.app.data

import android.content.Context
import com.google.gson.Gson
import com.lanberex.app.data.consent.AIConsentManager
import com.lanberex.app.data.license.DeviceIdProvider
import com.lanberex.app.data.license.LicenseInterceptor
import com.lanberex.app.data.license.LicenseService
import com.lanberex.app.data.license.LicenseStateHolder
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.NetworkModule
import com.lanberex.app.data.service.AlipayService
import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.service.MembershipService
import com.lanberex.app.data.service.PurchaseService
import com.lanberex.app.data.service.TrackingService
import com.lanberex.app.data.storage.StorageService

/** The data layer wired by hand the way Dagger wires it, on NetworkModule's own providers. */
class TestGraph(context: Context) {
    val gson = Gson()
    val storage = StorageService(context, gson)
    val stateHolder = LicenseStateHolder()
    private val deviceIdProvider = DeviceIdProvider(context, storage)
    /**
     * lateinit because it is assigned in init after the client exists, while the interceptor's
     * lambda refers to it before that.
     */
    lateinit var licenseService: LicenseService
    lateinit var api: ApiService
    /**
     * lazy because it needs api, which is assigned only in init.
     */
    private val consent by lazy { AIConsentManager(context, TrackingService(api, storage, gson)) }

    init {
        val client = NetworkModule.provideOkHttpClient(
            LicenseInterceptor(deviceIdProvider, { licenseService }, stateHolder),
            { consent },
            { auth },
        )
        val retrofit = NetworkModule.provideRetrofit(client, gson)
        api = NetworkModule.provideApiService(retrofit)
        licenseService = LicenseService(NetworkModule.provideLicenseApi(retrofit), storage, deviceIdProvider, stateHolder)
    }

    /**
     * Each lazy service is created on first use, after init, and only once per graph, so alipay
     * shares auth, membership, purchases and pipeline with the objects the tests inspect.
     */
    val auth by lazy { AuthService(api, storage, gson) }
    val membership by lazy { MembershipService(api, storage, auth) }
    val purchases by lazy { PurchaseService(storage, gson) }
    val pipeline by lazy { InterviewPipelineStore(storage, gson) }
    val alipay by lazy { AlipayService(api, storage, auth, membership, purchases, pipeline) }
}
