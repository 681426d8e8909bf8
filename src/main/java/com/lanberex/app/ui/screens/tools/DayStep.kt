package com.lanberex.app.ui.screens.tools

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private at top level; code in other files cannot use it.
 */
private data class DayStep(
    val icon: ImageVector,
    val title: String,
    val time: String,
    val details: List<String>,
)
