/*
 * Shows TipDetailScreen for the tip held in selectedTip. Because .value is read during
 * composition, a change to that state recomposes this destination with the new tip.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.data.model.TipItem
import com.lanberex.app.ui.screens.tips.TipDetailScreen

class TipDetailDestination(
    private val selectedTip: MutableState<TipItem?>,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val tip = selectedTip.value
        // If no tip is selected, for example when this route is reached without a prior selection,
        // the destination renders nothing and offers no back action.
        if (tip != null) {
            val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
            TipDetailScreen(tip = tip, onBack = navigateBack)
        }
    }
}
