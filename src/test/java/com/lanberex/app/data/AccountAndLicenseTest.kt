/*
 * Tests AuthService, LicenseService and UpdateService against a StubBackend started fresh for
 * every test, with lanberex.baseUrl pointing the TestGraph at it. setUp sets the property before
 * building TestGraph, whose init builds the HTTP client; tearDown clears it and stops the server.
 * Each test checks both the returned values and what ends up in StorageService.
 */
package com.lanberex.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanberex.app.data.license.LicenseService
import com.lanberex.app.data.license.LicenseState
import com.lanberex.app.data.network.GlobalConfigItem
import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.service.ConfigService
import com.lanberex.app.data.service.UpdateDecision
import com.lanberex.app.data.service.UpdateService
import com.lanberex.stub.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountAndLicenseTest {
    private lateinit var backend: StubBackend
    private lateinit var graph: TestGraph

    @Before
    fun setUp() {
        backend = StubBackend.start()
        System.setProperty("lanberex.baseUrl", backend.baseUrl())
        graph = TestGraph(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        System.clearProperty("lanberex.baseUrl")
        backend.stop()
    }

    @Test
    fun loginKeepsTheTokenAndLogoutClearsIt() = runBlocking {
        val auth = graph.auth
        // Registering and then logging out leaves a known account with no stored token, so the
        // login steps below start logged out.
        assertTrue(auth.register("13812345678", "小李", "secret1").isSuccess)
        assertTrue(auth.logout().isSuccess)
        assertNull(graph.storage.getString(AuthService.KEY_TOKEN))

        // A wrong password gives a failed Result with the message 密码错误 and leaves isLoggedIn
        // false.
        assertEquals("密码错误", auth.login("13812345678", "wrong").exceptionOrNull()?.message)
        assertFalse(auth.isLoggedIn.value)
        val user = auth.login("13812345678", "secret1").getOrThrow()
        assertEquals("小李", user.username)
        assertNotNull(graph.storage.getString(AuthService.KEY_TOKEN))
        assertTrue(auth.isLoggedIn.value)
        // With the token from the successful login stored, restoreSession() succeeds and returns
        // true.
        assertTrue(auth.restoreSession().getOrThrow())

        // Logout has to clear three things together: the stored token, the isLoggedIn flow and
        // currentUser.
        assertTrue(auth.logout().isSuccess)
        assertNull(graph.storage.getString(AuthService.KEY_TOKEN))
        assertFalse(auth.isLoggedIn.value)
        assertNull(auth.currentUser.value)
    }

    @Test
    fun refusedLicenceCodeKeepsNoToken() = runBlocking {
        // A refused code must show as Invalid both in the returned state and in the shared holder,
        // yet store nothing. With no token kept, a later refresh() reports Unlicensed, not
        // Invalid.
        val state = graph.licenseService.verify("LBX-1234-5678")

        assertTrue(state is LicenseState.Invalid)
        assertTrue(graph.stateHolder.state.value is LicenseState.Invalid)
        assertNull(graph.storage.getString(LicenseService.KEY_TOKEN))
        assertFalse(graph.storage.isMembershipActive())
        assertEquals(LicenseState.Unlicensed, graph.licenseService.refresh())
    }

    @Test
    fun updateIsForcedOptionalOrNone() {
        // decide() compares a config's minimum version against the installed app. With 1.0.5 it
        // gives NONE and with 1.0.10 it gives OPTIONAL, so versions are compared part by part as
        // numbers; compared as strings, 1.0.10 would sort below 1.0.5. A force flag only matters
        // once the minimum is above the app (2.0 gives FORCE).
        val updates = UpdateService(ConfigService(graph.api), graph.licenseService)

        assertEquals(UpdateDecision.NONE, updates.decide(GlobalConfigItem(minAndroidVersion = "1.0.5", forceUpdateAndroid = true)))
        assertEquals(UpdateDecision.OPTIONAL, updates.decide(GlobalConfigItem(minAndroidVersion = "1.0.10")))
        assertEquals(UpdateDecision.FORCE, updates.decide(GlobalConfigItem(minAndroidVersion = "2.0", forceUpdateAndroid = true)))
        // check() reads the config the backend serves and finds no update needed.
        assertEquals(UpdateDecision.NONE, runBlocking { updates.check() })

        // With a stored minimum version code of 8, decide(null) still returns FORCE, so the
        // licence's minimum alone can force an update when no config is available.
        graph.storage.setLong(LicenseService.KEY_MIN_VERSION_CODE, 8)
        assertEquals(UpdateDecision.FORCE, updates.decide(null))
    }
}
