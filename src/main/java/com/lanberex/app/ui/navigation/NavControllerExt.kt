/*
 * Wraps NavController.navigate to drop a repeat of the same route within 600 ms and to log
 * navigation exceptions instead of throwing them. The last route and timestamp are file-level, so
 * every NavController shares them.
 */
package com.lanberex.app.ui.navigation

import android.util.Log

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

private const val NAV_DEBOUNCE_MS = 600L

@Volatile
private var lastNavRoute: String? = null

@Volatile
private var lastNavTimestamp: Long = 0L

/**
 * 防止同一路由快速连点导致 NavController 崩溃。
 */
fun NavController.navigateSafe(
    route: String,
    logTag: String = "AppNav",
    builder: NavOptionsBuilder.() -> Unit = {},
) {
    val now = System.currentTimeMillis()
    // A second tap on the same route 400 ms later returns here; a different route always proceeds.
    if (route == lastNavRoute && now - lastNavTimestamp < NAV_DEBOUNCE_MS) return
    lastNavRoute = route
    lastNavTimestamp = now
    try {
        navigate(route, builder)
    } catch (e: Exception) {
        Log.e(logTag, "navigate failed: $route", e)
    }
}
