/*
 * Builds the bottom bar from AppRoute.mainTabRoutes. The selected tab is the one whose list index
 * equals mainTabIndex, so the caller's index must follow that list's order.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/** The five bottom-bar tabs of [AppRoute.mainTabRoutes]; a tab keeps and restores its own back stack. */
@Composable
fun RowScope.bottomNavItems(mainTabIndex: Int, navController: NavHostController) {
    AppRoute.mainTabRoutes.forEachIndexed { index, tab ->
        NavigationBarItem(
            selected = index == mainTabIndex,
            onClick = {
                navController.navigateSafe(tab.route) {
                    // Popping up to Home keeps Home at the bottom of the stack. Saving state lets
                    // a tab's pages be restored later, and launchSingleTop stops a re-tapped tab
                    // from being stacked twice.
                    popUpTo(AppRoute.Home.route) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            icon = { Icon(tab.icon, contentDescription = null) },
            label = { Text(tab.title) },
        )
    }
}
