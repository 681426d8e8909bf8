/*
 * Puts InterviewDayGuideScreen into the navigation graph; back pops the current entry, and invoke
 * ignores its scope and entry.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.tools.InterviewDayGuideScreen

class InterviewDayGuideRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        InterviewDayGuideScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
