/*
 * Draws the wizard's back-step label in the app's primary colour at semi-bold weight; the RowScope
 * receiver means it can only be called inside a Row.
 */
package com.lanberex.app.ui.screens.assessment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.lanberex.app.ui.theme.AppColors

/**
 * Label of the wizard's "previous step" button.
 */
@Composable
internal fun RowScope.PreviousButtonLabel() {
    Text("上一步", color = AppColors.primary, fontWeight = FontWeight.SemiBold)
}
