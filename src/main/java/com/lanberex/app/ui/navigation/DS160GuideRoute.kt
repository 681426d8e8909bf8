/*
 * Adapts the DS160 guide screen to the navigation graph: invoking an instance with the current
 * animation scope and back-stack entry composes the screen and routes its self-check action to the
 * self-check destination.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.ds160.DS160GuideScreen

class DS160GuideRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        DS160GuideScreen(
            onSelfCheck = { navController.navigateSafe(AppRoute.DS160SelfCheck.route) }
        )
    }
}
