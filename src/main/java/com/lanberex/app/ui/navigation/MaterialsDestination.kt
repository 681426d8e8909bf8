/*
 * Hosts the materials screen as a navigation destination; the back stack entry is accepted but
 * never read.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.lanberex.app.ui.screens.materials.MaterialsScreen

@Composable
fun AnimatedContentScope.MaterialsDestination(backStackEntry: NavBackStackEntry) {
    MaterialsScreen()
}
