/*
 * Hosts TipsListScreen and turns a tap on a tip into two steps: store the tip in selectedTip, then
 * navigate to the tip detail route.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.data.model.TipItem
import com.lanberex.app.ui.screens.tips.TipsListScreen

class TipsListDestination(
    private val navController: NavHostController,
    private val selectedTip: MutableState<TipItem?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The tip must be stored before navigating, because the detail destination renders only
        // when selectedTip is non-null. The lambda is remembered per controller, so the list
        // screen gets a stable callback.
        val onTipSelected = remember(navController) { { tip: TipItem -> selectedTip.value = tip; navController.navigateSafe(AppRoute.TipDetail.route) } }
        TipsListScreen(onTipSelected = onTipSelected)
    }
}
