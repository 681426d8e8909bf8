/*
 * Sends analytics events to the API without blocking the caller. Each trackEvent call launches its
 * own coroutine on the IO dispatcher. It builds a TrackRequest from the visitor ID and build and
 * device details, and converts the optional data map to JSON. The helper methods pass fixed event
 * names to trackEvent. Because launches run concurrently, events can arrive out of order.
 */
package com.lanberex.app.data.service

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.lanberex.app.BuildConfig
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.TrackRequest
import com.lanberex.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Singleton
class TrackingService @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
    private val gson: Gson
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later events.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun trackEvent(event: String, data: Map<String, Any?>? = null, page: String? = null) {
        scope.launch {
            // Failures are swallowed, so a lost event never reaches the caller.
            try {
                api.track(
                    TrackRequest(
                        event = event,
                        visitorId = storage.getVisitorId(),
                        platform = "android",
                        appVersion = BuildConfig.VERSION_NAME,
                        osName = "Android",
                        osVersion = Build.VERSION.RELEASE ?: "unknown",
                        deviceModel = Build.MODEL ?: "unknown",
                        data = mapToJsonObject(data),
                        page = page
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    fun trackPageView(page: String) = trackEvent("page_view", page = page)
    fun trackSidebarOpen() = trackEvent("sidebar_open")
    fun trackButtonClick(button: String, page: String?) =
        trackEvent("button_click", mapOf("button" to button), page)

    /**
     * A null map gives null data. Strings, booleans and Int, Long, Float or Double values become
     * JSON primitives, and anything else goes through gson.toJsonTree. Example: mapOf("button" to
     * "start", "n" to null) gives {"button":"start","n":null}.
     */
    private fun mapToJsonObject(map: Map<String, Any?>?): JsonObject? {
        if (map == null) return null
        val obj = JsonObject()
        for ((key, value) in map) {
            when (value) {
                null -> obj.add(key, JsonNull.INSTANCE)
                is String -> obj.addProperty(key, value)
                is Boolean -> obj.addProperty(key, value)
                is Int, is Long, is Float, is Double -> obj.addProperty(key, value as Number)
                else -> obj.add(key, gson.toJsonTree(value))
            }
        }
        return obj
    }
}
