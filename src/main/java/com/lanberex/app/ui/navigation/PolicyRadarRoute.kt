/*
 * Composes the policy radar screen for its destination; the back callback pops the navigation back
 * stack to return to whatever destination opened it.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.policy.PolicyRadarScreen

class PolicyRadarRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        PolicyRadarScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
