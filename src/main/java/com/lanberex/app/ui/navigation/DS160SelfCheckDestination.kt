/*
 * Connects the DS160 self-check route to DS160SelfCheckScreen and turns the screen's back and
 * login requests into NavHostController calls. Both callbacks are remembered per controller, so
 * recompositions pass the same lambda instances.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.tools.DS160SelfCheckScreen

class DS160SelfCheckDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // popBackStack returns a Boolean, so the trailing Unit gives the lambda the () -> Unit
        // shape that onBack expects.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        val navigateToLogin = remember(navController) {
            { navController.navigateSafe(AppRoute.Login.route) }
        }
        DS160SelfCheckScreen(
            onBack = navigateBack,
            onRequireLogin = navigateToLogin,
        )
    }
}
