package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.mock.MockInterviewScreen

class MockInterviewRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Report and history are pushed above this screen, so back returns here.
        MockInterviewScreen(
            onOpenReport = { sessionId ->
                navController.navigateSafe(AppRoute.InterviewReportDetail.withId(sessionId))
            },
            onOpenHistory = {
                navController.navigateSafe(AppRoute.InterviewHistory.route)
            },
            onUpgrade = {
                navController.navigateSafe(
                    route = AppRoute.Membership.route + "?source=mock_limit"
                ) { launchSingleTop = true }
            }
        )
    }
}
