/*
 * Puts PrivacyPolicyScreen into the navigation graph. Its only callback, back, pops the
 * controller. The animated scope and back stack entry are unused.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.legal.PrivacyPolicyScreen

internal class PrivacyPolicyRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops one entry; when nothing is popped, no fallback route is taken here.
        PrivacyPolicyScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
