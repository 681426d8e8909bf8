/*
 * Composes the outcome report screen as its destination, with its only callback, back, popping the
 * controller's back stack to return to the previous destination.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.outcome.OutcomeReportScreen

class OutcomeReportRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        OutcomeReportScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
