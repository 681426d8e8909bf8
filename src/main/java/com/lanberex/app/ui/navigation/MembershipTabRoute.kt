/*
 * Opens the membership screen as the bottom-bar tab. It takes any plan that a promo left pending
 * on the shared AppStateViewModel and hands it over as the initial plan. The result is remembered
 * against this back stack entry, and back pops the stack.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanberex.app.ui.screens.membership.MembershipScreen
import com.lanberex.app.ui.viewmodel.AppStateViewModel

internal class MembershipTabRoute(
    private val navController: NavHostController,
    private val viewModel: AppStateViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // remember runs the take call once for this entry, so recomposition does not call it
        // again.
        val initialPlan = remember { viewModel.takePendingMembershipPlanFromPromo() }
        // This route reads no source argument, so it always passes the fixed tab label.
        MembershipScreen(
            initialPlan = initialPlan,
            source = "membership_tab",
            onBack = { navController.popBackStack() }
        )
    }
}
