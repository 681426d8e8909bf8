/*
 * Hosts the login screen as a destination. It passes through the AppStateViewModel given at
 * construction instead of obtaining one from the back stack entry, and maps back to a pop of the
 * controller's stack.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.auth.LoginScreen
import com.lanberex.app.ui.viewmodel.AppStateViewModel

class LoginRoute(
    private val navController: NavHostController,
    private val viewModel: AppStateViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only onBack is wrapped in remember; the view model reference goes to the screen
        // unchanged.
        LoginScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            appStateViewModel = viewModel
        )
    }
}
