/*
 * Builds the single OkHttp client and Retrofit instance that the backend and licence APIs share.
 * Every request passes three interceptors in the order they are added: the AI consent check, then
 * the user's bearer token, then the licence device id and token. Because interceptors run in that
 * order, a refused AI call never reaches the auth or licence step.
 */
package com.lanberex.app.data.network

import com.google.gson.Gson
import com.lanberex.app.BuildConfig
import com.lanberex.app.data.consent.AIConsentManager
import com.lanberex.app.data.license.LicenseApi
import com.lanberex.app.data.license.LicenseInterceptor
import com.lanberex.app.data.service.AuthService
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** OkHttp, Retrofit and the backend and licence APIs (Gson comes from SharedNetworkModule). */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** System property `lanberex.baseUrl` (tests, local runs), else the build's BASE_URL. */
    fun baseUrl(): String =
        System.getProperty("lanberex.baseUrl")?.takeIf { it.isNotBlank() } ?: BuildConfig.BASE_URL

    /**
     * Refuses AI endpoints until the user has agreed to AI data processing. Lazy, because
     * AIConsentManager needs TrackingService, which needs ApiService.
     */
    fun aiConsentInterceptor(consentManager: Lazy<AIConsentManager>) = Interceptor { chain ->
        val consent = consentManager.get()
        // The exception is thrown before the request leaves, so the caller's call fails with this
        // IOException and no later interceptor runs.
        if (consent.isAIPath(chain.request().url.encodedPath) && !consent.hasConsented) {
            throw IOException("需要同意 AI 数据授权后才能使用该功能")
        }
        chain.proceed(chain.request())
    }

    /**
     * Sends the signed-in user's token (`Authorization: Bearer …`) on every request that does not set
     * that header itself; nothing when signed out. Lazy, because AuthService needs ApiService.
     */
    fun authInterceptor(authService: Lazy<AuthService>) = Interceptor { chain ->
        val request = chain.request()
        // The token is read on every request, so a login or logout takes effect from the next call
        // on.
        val token = authService.get().token()
        // A header the caller set itself, such as the bearer value AuthService passes to
        // verifyToken, is left untouched.
        chain.proceed(
            if (token == null || request.header("Authorization") != null) request
            else request.newBuilder().header("Authorization", "Bearer $token").build()
        )
    }

    /**
     * Allows 15 seconds to connect and 60 seconds to read a response.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        licenseInterceptor: LicenseInterceptor,
        consentManager: Lazy<AIConsentManager>,
        authService: Lazy<AuthService>,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(aiConsentInterceptor(consentManager))
        .addInterceptor(authInterceptor(authService))
        .addInterceptor(licenseInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Retrofit rejects a base URL that lacks a trailing slash, so the value from baseUrl() must
     * end in one. Relative paths such as api/license/verify are joined to it.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    /**
     * Uses the same Retrofit instance, so licence calls also pass the consent, auth and licence
     * interceptors.
     */
    @Provides
    @Singleton
    fun provideLicenseApi(retrofit: Retrofit): LicenseApi = retrofit.create(LicenseApi::class.java)
}
