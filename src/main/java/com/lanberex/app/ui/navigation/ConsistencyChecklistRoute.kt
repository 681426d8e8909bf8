/*
 * Wraps the consistency checklist screen as a navigation destination. It turns the string keys the
 * screen emits into route changes on the held NavHostController, and turns back requests into a
 * pop of that controller's back stack. Both callbacks are remembered with the controller as the
 * key, so recomposition hands the screen the same lambda instances.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.home.ConsistencyChecklistScreen

class ConsistencyChecklistRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keys are matched exactly and case-sensitively. "interviewDay" and any unrecognised key,
        // for example "Mock" with a capital M, both lead to the Home route. None of these calls
        // passes a launchSingleTop option, unlike the settings and profile links.
        ConsistencyChecklistScreen(
            onNavigate = remember(navController) { { deepLink ->
                when (deepLink) {
                    "ds160" -> navController.navigateSafe(AppRoute.DS160Guide.route)
                    "social" -> navController.navigateSafe(AppRoute.SocialMediaAudit.route)
                    "materials" -> navController.navigateSafe(AppRoute.Materials.route)
                    "mock" -> navController.navigateSafe(AppRoute.MockInterview.route)
                    "interviewDay" -> navController.navigateSafe(AppRoute.Home.route)
                    "assess" -> navController.navigateSafe(AppRoute.GuidedAssessment.route)
                    else -> navController.navigateSafe(AppRoute.Home.route)
                }
            } },
            onBack = remember(navController) { { navController.popBackStack() } }
        )
    }
}
