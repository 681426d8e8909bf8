/*
 * Builds the top-bar back button as a composable lambda rather than being composable itself, so
 * callers can pass the result straight into a slot; tapping calls onBack.
 */
package com.lanberex.app.ui.screens.mock

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Back-navigation icon for the ReportDetailScreen top bar.
 */
internal fun ReportDetailBackIcon(onBack: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = onBack) {
        Icon(Icons.Filled.ArrowBack, contentDescription = null)
    }
}
