/*
 * Wraps a settings navigation row with the Assessment icon in an object that is itself a
 * composable function, so callers invoke the instance directly inside composable content.
 */
package com.lanberex.app.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class SettingsAssessmentRow(
    private val onNavigateToAssessment: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A tap runs the injected callback unchanged, and this row keeps no state of its own.
        SettingsNavigationRow(
            icon = { Icon(Icons.Default.Assessment, contentDescription = null) },
            title = "面签准备度评估",
            onClick = onNavigateToAssessment,
        )
    }
}
