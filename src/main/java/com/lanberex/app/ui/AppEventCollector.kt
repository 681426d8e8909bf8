/*
 * Turns debug events from the app-wide event bus into UI changes. It sets the caller's popup flags
 * for the subscription promo, renewal reminder, upgrade popup and US visa offer, or navigates to
 * the membership screen. The caller owns these MutableState flags, so the dialogs they control
 * recompose when this collector writes them.
 */
package com.lanberex.app.ui

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.lanberex.app.ui.navigation.AppRoute
import com.lanberex.app.util.AppEvent
import com.lanberex.app.util.AppEventBus

@Composable
internal fun AppEventCollector(
    navController: NavHostController,
    showSubscriptionPromo: MutableState<Boolean>,
    showRenewalReminder: MutableState<Boolean>,
    showUpgradePopup: MutableState<Boolean>,
    showUSVisaUpgradeOffer: MutableState<Boolean>
) {
    // Keyed on Unit, the effect starts once when this composable enters composition and runs until
    // it leaves. New arguments do not restart it, so it keeps the flag and controller references
    // from the first composition.
    LaunchedEffect(Unit) {
        AppEventBus.events.collect { event ->
            when (event) {
                // Every popup flag is cleared before navigating, so no dialog stays on top of the
                // membership screen.
                AppEvent.DebugShowPaywall -> {
                    showSubscriptionPromo.value = false
                    showRenewalReminder.value = false
                    showUpgradePopup.value = false
                    showUSVisaUpgradeOffer.value = false
                    // A navigation error is logged here rather than thrown out of collect, which
                    // would end the effect and drop all later events.
                    try {
                        navController.navigate(AppRoute.Membership.route) {
                            launchSingleTop = true
                        }
                    } catch (e: Exception) {
                        Log.e("LanbeRexApp", "Debug paywall navigate failed", e)
                    }
                }
                // Each show event clears the other promo popups before raising its own flag, so
                // they do not stack, but the renewal reminder flag is left unchanged.
                AppEvent.DebugShowUpgradePopup -> {
                    showSubscriptionPromo.value = false
                    showUSVisaUpgradeOffer.value = false
                    showUpgradePopup.value = true
                }
                AppEvent.DebugShowUSVisaUpgradeOffer -> {
                    showSubscriptionPromo.value = false
                    showUpgradePopup.value = false
                    showUSVisaUpgradeOffer.value = true
                }
                AppEvent.DebugShowSubscriptionPromo -> {
                    showUpgradePopup.value = false
                    showUSVisaUpgradeOffer.value = false
                    showSubscriptionPromo.value = true
                }
            }
        }
    }
}
