/*
 * Composes the daily drill screen and maps its callbacks onto navigation: back pops the stack,
 * upgrade opens membership.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.drill.DailyDrillScreen

class DailyDrillRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        DailyDrillScreen(
            onBack = { navController.popBackStack() },
            onUpgrade = {
                navController.navigateSafe(
                    route = AppRoute.Membership.route + "?source=drill_limit"
                ) { launchSingleTop = true }
            }
        )
    }
}
