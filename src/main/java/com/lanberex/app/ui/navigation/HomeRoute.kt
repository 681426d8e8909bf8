/*
 * Adapts HomeScreen to the navigation graph. Every route string the screen reports is passed to
 * navigateSafe without builder options. The animated scope and entry are unused.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.home.HomeScreen

/**
 * Home is the start tab; every card on it opens its page above Home, so back returns here.
 */
class HomeRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        HomeScreen(
            onNavigate = { route -> navController.navigateSafe(route) }
        )
    }
}
