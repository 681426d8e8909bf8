/*
 * Composes a report detail screen for the id carried in the back-stack entry and wires back,
 * purchase and continue-practice callbacks to popping or navigating.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.mock.ReportDetailScreen

class ReportDetailRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A missing arguments bundle or reportId key yields "" rather than null, so the screen
        // always receives a String.
        val reportId = entry.arguments?.getString("reportId").orEmpty()
        ReportDetailScreen(
            reportId = reportId,
            onBack = { navController.popBackStack() },
            onOpenPurchase = { source ->
                navController.navigateSafe(AppRoute.Membership.route + "?source=" + source)
            },
            onContinuePractice = { navController.navigateSafe(AppRoute.MockInterview.route) }
        )
    }
}
