/*
 * Composes the mock interview screen and routes its three callbacks: a session report goes to
 * report detail, history to the history list, and a membership requirement to the membership
 * route.
 */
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
        MockInterviewScreen(
            onReportClick = { sessionId ->
                navController.navigateSafe(AppRoute.InterviewReportDetail.withId(sessionId))
            },
            onHistoryClick = {
                navController.navigateSafe(AppRoute.InterviewHistory.route)
            },
            onNeedMembership = {
                navController.navigateSafe(
                    route = AppRoute.Membership.route + "?source=mock_limit"
                ) { launchSingleTop = true }
            }
        )
    }
}
