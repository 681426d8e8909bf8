/*
 * Shows VisaTypeQuizScreen with a back action that pops the top entry off the NavHostController's
 * back stack.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.tools.VisaTypeQuizScreen

class VisaTypeQuizDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The trailing Unit discards popBackStack's Boolean result, so the remembered lambda fits
        // onBack's () -> Unit type.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        VisaTypeQuizScreen(onBack = navigateBack)
    }
}
