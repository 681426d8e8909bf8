/*
 * Composes the interview history screen and wires back to popping the stack and report opening to
 * the report detail destination.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.mock.InterviewHistoryScreen

class InterviewHistoryRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        InterviewHistoryScreen(
            onBack = { navController.popBackStack() },
            onOpenReport = { sessionId ->
                navController.navigateSafe(AppRoute.InterviewReportDetail.withId(sessionId))
            }
        )
    }
}
