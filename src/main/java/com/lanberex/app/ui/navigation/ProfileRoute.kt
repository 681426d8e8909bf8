/*
 * Builds the profile destination from a controller, the AppStateViewModel and a route string
 * captured when the route object is created. Forward callbacks hand fixed routes to navigateSafe,
 * and back pops the stack. Because currentRoute is stored at construction, the screen's tab-root
 * flag changes only when a new ProfileRoute is built with a different string.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.profile.ProfileScreen
import com.lanberex.app.ui.viewmodel.AppStateViewModel

/**
 * 个人中心路由
 */
class ProfileRoute(
    private val navController: NavHostController,
    private val viewModel: AppStateViewModel,
    private val currentRoute: String?
) {
    /**
     * Renders the profile screen. isTabRoot is true only when the route given at construction is
     * exactly the Profile route.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The login, membership and settings links pass launchSingleTop in the options block given
        // to navigateSafe, while the consulate link passes no options. A null currentRoute never
        // equals the Profile route, so isTabRoot is false in that case. Membership is opened here
        // without the source suffix that settings adds.
        ProfileScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            appStateViewModel = viewModel,
            onNavigateToLogin = remember(navController) { { navController.navigateSafe(AppRoute.Login.route) { launchSingleTop = true } } },
            onNavigateToMembership = remember(navController) { { navController.navigateSafe(AppRoute.Membership.route) { launchSingleTop = true } } },
            onNavigateToSettings = remember(navController) { { navController.navigateSafe(AppRoute.Settings.route) { launchSingleTop = true } } },
            onNavigateToConsulate = remember(navController) { { navController.navigateSafe(AppRoute.ConsulateList.route) } },
            isTabRoot = currentRoute == AppRoute.Profile.route
        )
    }
}
