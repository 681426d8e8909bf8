/*
 * Checks app rules without any UI. String resources must resolve, DeepLinkService must map
 * lanberex URIs to routes, and SpeechTextNormalizer must rewrite text for speech.
 */
package com.lanberex.app

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.lanberex.app.data.service.DeepLinkService
import com.lanberex.app.data.service.SpeechTextNormalizer
import com.lanberex.app.ui.navigation.AppRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesAndRulesTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun committedResourceIdsResolve() {
        // Pins the generated id of app_name, so any change in resource numbering fails here.
        assertEquals(2131558410, R.string.app_name)
        assertEquals("蓝贝签证面签", context.getString(R.string.app_name))
        assertEquals("同意", context.getString(R.string.consent_accept))
    }

    @Test
    fun deepLinksMapHostOrFirstSegmentAndIgnoreTheRest() {
        val links = DeepLinkService()
        // The route is taken from the host, or from the first path segment when the host is app.
        // home maps to MockInterview. An unknown host, or a scheme other than lanberex, gives
        // null.
        assertEquals(AppRoute.DS160Guide, links.handleDeepLink(Uri.parse("lanberex://ds160")))
        assertEquals(AppRoute.ConsulateList, links.handleDeepLink(Uri.parse("lanberex://app/consulate")))
        assertEquals(AppRoute.MockInterview, links.handleDeepLink(Uri.parse("lanberex://home")))
        assertNull(links.handleDeepLink(Uri.parse("lanberex://unknown")))
        assertNull(links.handleDeepLink(Uri.parse("https://profile")))
    }

    @Test
    fun speechNormalizerStripsMarkdownAndSpellsOutFormNames() {
        // Bold markers are removed and DS-160 and B1/B2 are spelled out as words. Separately, 700
        // characters of input come back cut to 600.
        assertEquals("Fill the D S one sixty for your B one B two visa",
            SpeechTextNormalizer.normalize(context, "**Fill** the DS-160 for your B1/B2 visa"))
        assertEquals(600, SpeechTextNormalizer.normalize(context, "a".repeat(700)).length)
    }
}
