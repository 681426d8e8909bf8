/*
 * Presents the settings screen as a destination and gives it the AppStateViewModel and a set of
 * callbacks. Back pops the held controller's stack. Every other callback turns a tap into a route
 * string for navigateSafe, together with an options block that sets launchSingleTop. The callbacks
 * capture only the controller, so a change of view model does not rebuild them.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.settings.SettingsScreen
import com.lanberex.app.ui.viewmodel.AppStateViewModel

/**
 * Settings destination. onNavigateToReviewSubmission leads to the ReviewSubmission route.
 */
class SettingsRoute(
    private val navController: NavHostController,
    private val viewModel: AppStateViewModel
) {
    /**
     * Six forward callbacks use fixed route strings. The purchase callback is the only one that
     * takes a parameter, and onBack is the only callback without a launchSingleTop option.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Every forward link uses launchSingleTop and is remembered per navController.
        // onOpenFullVersionPurchase appends the caller's source to the route as-is. For example, source
        // "settings" gives Membership.route + "?source=settings".
        SettingsScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            appStateViewModel = viewModel,
            onNavigateToLogin = remember(navController) { { navController.navigateSafe(AppRoute.Login.route) { launchSingleTop = true } } },
            onNavigateToReviewSubmission = remember(navController) { { navController.navigateSafe(AppRoute.ReviewSubmission.route) { launchSingleTop = true } } },
            onNavigateToUserAgreement = remember(navController) { { navController.navigateSafe(AppRoute.UserAgreement.route) { launchSingleTop = true } } },
            onNavigateToPrivacyPolicy = remember(navController) { { navController.navigateSafe(AppRoute.PrivacyPolicy.route) { launchSingleTop = true } } },
            onNavigateToAbout = remember(navController) { { navController.navigateSafe(AppRoute.About.route) { launchSingleTop = true } } },
            onNavigateToAssessment = remember(navController) { { navController.navigateSafe(AppRoute.GuidedAssessment.route) { launchSingleTop = true } } },
            onOpenFullVersionPurchase = remember(navController) { { source -> navController.navigateSafe(AppRoute.Membership.route + "?source=" + source) { launchSingleTop = true } } }
        )
    }
}
