/*
 * Buys memberships through AlipayService against StubBackend, with PayTask's paid flag set per
 * test, then checks local storage, purchase history, the server membership sync and
 * FullVersionService. tearDown sets the flag back to false so that a paid test cannot leave later
 * tests paid.
 */
package com.lanberex.app.data

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alipay.sdk.app.PayTask
import com.lanberex.app.data.fullversion.FullVersionService
import com.lanberex.app.data.service.TrackingService
import com.lanberex.stub.StubBackend
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlipayMembershipTest {
    private lateinit var backend: StubBackend
    private lateinit var graph: TestGraph
    /**
     * A getter, not a stored value: every use builds and creates a new Activity.
     */
    private val activity get() = Robolectric.buildActivity(Activity::class.java).create().get()

    @Before
    fun setUp() {
        backend = StubBackend.start()
        System.setProperty("lanberex.baseUrl", backend.baseUrl())
        graph = TestGraph(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        PayTask.setPaidForTest(false)
        System.clearProperty("lanberex.baseUrl")
        backend.stop()
    }

    @Test
    fun unpaidOrderFailsAndGrantsNothing() = runBlocking {
        // With the paid flag false, the order ends as 支付已取消 and nothing is granted: no local
        // membership, no history entry, no pending purchase left behind, and the server sync also
        // reports inactive.
        val result = graph.alipay.purchaseMembership(activity, "basic_monthly")

        assertEquals("支付已取消", result.exceptionOrNull()?.message)
        assertFalse(graph.storage.isMembershipActive())
        assertTrue(graph.purchases.getPurchaseHistory().isEmpty())
        assertNull(graph.storage.loadPendingMembershipPurchase())
        assertFalse(graph.membership.syncMembershipStatusFromServer().isActive)
    }

    @Test
    fun cutoffUnlocksOnlyEarlyInstallsAndAFullVersionPlanUnlocks() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        val installInfo = shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName)
        // Built from the graph's own objects, so it shares storage, purchases and membership with
        // graph.alipay and sees the purchase made further down.
        val service = FullVersionService(ctx, graph.api, graph.storage, graph.purchases, graph.membership, graph.stateHolder,
            TrackingService(graph.api, graph.storage, graph.gson))
        installInfo.firstInstallTime = 0 // before the config's cutoff
        service.refreshAsync()
        // refreshAsync returns before its result is known, so the test polls reason every 20 ms
        // until it reads CUTOFF; withTimeout fails the test if that has not happened within 5 s.
        withTimeout(5_000) { while (service.reason != FullVersionService.Reason.CUTOFF) delay(20) }
        assertTrue(service.hasFullVersion.value)

        // An install time of now falls after the cutoff, so a synchronous refresh() of the same
        // service removes the full version.
        installInfo.firstInstallTime = System.currentTimeMillis()
        service.refresh()
        assertFalse(service.hasFullVersion.value)
        PayTask.setPaidForTest(true)
        // Buying gold_halfyear grants the full version: refresh() then reports PURCHASED even
        // though the install is past the cutoff.
        graph.alipay.purchaseMembership(activity, "gold_halfyear").getOrThrow()
        service.refresh()
        assertEquals(FullVersionService.Reason.PURCHASED, service.reason)
        assertTrue(service.hasFullVersion.value)
    }

    @Test
    fun paidOrderActivatesMembershipAndSyncRestoresIt() = runBlocking {
        PayTask.setPaidForTest(true)

        // A paid order returns active membership info and stores the full product id,
        // basic_monthly prefixed with com.lanberex.app.subscription.
        val info = graph.alipay.purchaseMembership(activity, "basic_monthly").getOrThrow()

        val productId = "com.lanberex.app.subscription.basic_monthly"
        assertTrue(info.isActive)
        assertTrue(graph.storage.isMembershipActive())
        assertEquals(productId, graph.storage.getMembershipProductId())
        assertEquals(listOf(productId), graph.purchases.getPurchaseHistory().map { it.productId })

        // Clearing the local status and then syncing shows that the server alone restores the
        // membership, with its expiry and product id.
        graph.storage.clearMembershipStatus()
        assertFalse(graph.storage.isMembershipActive())
        graph.membership.syncMembershipStatusFromServer()
        assertTrue(graph.storage.isMembershipActive())
        assertNotNull(graph.storage.getMembershipExpiryEpochMs())
        assertEquals(productId, graph.storage.getMembershipProductId())
    }
}
