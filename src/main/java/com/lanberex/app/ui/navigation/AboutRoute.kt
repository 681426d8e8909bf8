/*
 * Puts AboutScreen into the navigation graph. invoke takes the animated scope and back stack entry
 * the graph passes, but uses neither of them.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.legal.AboutScreen

internal class AboutRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops one entry; the popBackStack result is ignored, so nothing else happens.
        AboutScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
