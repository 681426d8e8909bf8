/*
 * Opens the membership screen from a route that carries a "source" argument, which is passed on as
 * the screen's source. It also picks up any promo plan left pending on the shared
 * AppStateViewModel. A route with source "home_banner", for instance, reports "home_banner", and
 * back pops the stack.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.membership.MembershipScreen
import com.lanberex.app.ui.viewmodel.AppStateViewModel

internal class MembershipWithSourceRoute(
    private val navController: NavHostController,
    private val viewModel: AppStateViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A route opened without a "source" argument reports "unknown" to the membership screen.
        val source = entry.arguments?.getString("source") ?: "unknown"
        // remember runs the take call only on this entry's first composition, not on each
        // recomposition.
        val initialPlan = remember { viewModel.takePendingMembershipPlanFromPromo() }
        MembershipScreen(
            initialPlan = initialPlan,
            source = source,
            onBack = { navController.popBackStack() }
        )
    }
}
