/*
 * Turns a lanberex-scheme Uri into an AppRoute by picking a key from either the host or, for host
 * "app", the first path segment. Unknown schemes or keys yield null.
 */
package com.lanberex.app.data.service

import android.net.Uri
import com.lanberex.app.ui.navigation.AppRoute
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Parses app deep links (e.g. lanberex://profile) into [AppRoute].
 */
@Singleton
class DeepLinkService @Inject constructor() {

    fun handleDeepLink(uri: Uri): AppRoute? {
        // A missing scheme returns null, and the scheme is compared case-insensitively.
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
        if (scheme !in SCHEMES) return null

        val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
        // Path segments are taken without surrounding slashes or blank parts, so "//profile/"
        // gives ["profile"].
        val segments = uri.path?.trim('/')?.split('/')?.filter { it.isNotBlank() }.orEmpty()

        val key = when {
            host == "app" && segments.isNotEmpty() -> segments.first().lowercase(Locale.ROOT)
            host != "app" -> host
            else -> ""
        }

        return when (key) {
            "mock-interview", "home", "mock" -> AppRoute.MockInterview
            "social-audit", "social" -> AppRoute.SocialMediaAudit
            "ds-160", "ds160" -> AppRoute.DS160Guide
            "profile" -> AppRoute.Profile
            "membership" -> AppRoute.Membership
            "tips", "guides" -> AppRoute.TipsList
            "settings" -> AppRoute.Settings
            "materials" -> AppRoute.Materials
            "consulate" -> AppRoute.ConsulateList
            else -> null
        }
    }

    private companion object {
        val SCHEMES = setOf("lanberex")
    }
}
