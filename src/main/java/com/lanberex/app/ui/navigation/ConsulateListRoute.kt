/*
 * Exposes the consulate list screen as a navigation destination whose only action is going back,
 * which pops the held controller's back stack.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.consulate.ConsulateListScreen

class ConsulateListRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The back lambda is rebuilt only if a different controller instance is supplied.
        ConsulateListScreen(
            onBack = remember(navController) { { navController.popBackStack() } }
        )
    }
}
