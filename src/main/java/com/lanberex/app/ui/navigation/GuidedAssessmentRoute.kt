/*
 * Puts the guided assessment into the navigation graph. Back first tries a normal pop; if the
 * stack had nothing to pop, it navigates to Home, so closing the assessment never leaves an empty
 * screen. The animated scope and entry are unused.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.assessment.GuidedAssessmentScreen

internal class GuidedAssessmentRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        GuidedAssessmentScreen(
            onBack = {
                // Nothing to pop back to: fall back to the home route.
                if (!navController.popBackStack()) {
                    // This runs only when popBackStack returned false; the popUpTo below then acts
                    // on whatever stack is left.
                    navController.navigate(AppRoute.Home.route) {
                        // Clears entries above the start destination and saves their state for
                        // restoreState to bring back. launchSingleTop stops a second Home from
                        // stacking.
                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            }
        )
    }
}
