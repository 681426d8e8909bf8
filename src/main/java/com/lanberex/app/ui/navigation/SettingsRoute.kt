package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.settings.SettingsScreen
import com.lanberex.app.ui.viewmodel.AppStateViewModel

/**
 * Settings destination. onGoMacros leads to the ReviewSubmission route.
 */
class SettingsRoute(
    private val navController: NavHostController,
    private val viewModel: AppStateViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Every forward link uses launchSingleTop and is remembered per navController.
        // onGoMembership appends the caller's source to the route as-is. For example, source
        // "settings" gives Membership.route + "?source=settings".
        SettingsScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            viewModel = viewModel,
            onGoMacros = remember(navController) { { navController.navigateSafe(AppRoute.ReviewSubmission.route) { launchSingleTop = true } } },
            onGoUserAgreement = remember(navController) { { navController.navigateSafe(AppRoute.UserAgreement.route) { launchSingleTop = true } } },
            onGoPrivacyPolicy = remember(navController) { { navController.navigateSafe(AppRoute.PrivacyPolicy.route) { launchSingleTop = true } } },
            onGoAbout = remember(navController) { { navController.navigateSafe(AppRoute.About.route) { launchSingleTop = true } } },
            onGoGuidedAssessment = remember(navController) { { navController.navigateSafe(AppRoute.GuidedAssessment.route) { launchSingleTop = true } } },
            onGoMembership = remember(navController) { { source -> navController.navigateSafe(AppRoute.Membership.route + "?source=" + source) { launchSingleTop = true } } }
        )
    }
}
