/*
 * Runs an Alipay membership purchase started from the promo popup. It gets the payment service
 * through a Hilt entry point and waits for the Result. Then, on the main thread, it either
 * refreshes membership status or stores the chosen plan and opens the membership screen.
 * Exceptions are logged and never reach the caller.
 */
package com.lanberex.app.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.navigation.NavHostController
import com.lanberex.app.ui.components.AlipayEntryPoint
import com.lanberex.app.ui.navigation.AppRoute
import com.lanberex.app.ui.viewmodel.AppStateViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchPromoPurchase(
    context: Context,
    activity: Activity,
    planId: String,
    viewModel: AppStateViewModel,
    navController: NavHostController
) {
    try {
        val appCtx = context.applicationContext
        // This top-level function has no injection of its own, so it takes the service from the
        // application component through the entry point.
        val alipayService = EntryPointAccessors.fromApplication(
            appCtx,
            AlipayEntryPoint::class.java
        ).alipayService()
        // A failure returned in the Result takes the onFailure path. An exception thrown anywhere
        // in this try falls to the outer catch and is only logged.
        val result = alipayService.purchaseMembership(activity, planId)
        // The navigation below must run on the main thread, whatever thread the purchase resumed on.
        withContext(Dispatchers.Main) { result.fold(
            onSuccess = { viewModel.refreshMembershipStatus() },
            onFailure = { e ->
                Log.e("LanbeRexApp", "Promo Alipay purchase failed: ${e.message}")
                // Remember which plan the user tapped on the promo popup.
                viewModel.setPendingMembershipPlanFromPromo(planId)
                try {
                    navController.navigate(AppRoute.Membership.route) {
                        launchSingleTop = true
                    }
                } catch (_: Exception) {
                    // ignore navigation errors
                }
            }
        ) }
    } catch (e: Exception) {
        Log.e("LanbeRexApp", "Promo Alipay purchase threw", e)
    }
}
