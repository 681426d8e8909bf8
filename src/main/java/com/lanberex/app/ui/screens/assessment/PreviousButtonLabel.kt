package com.lanberex.app.ui.screens.assessment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.lanberex.app.ui.theme.AppColors

/**
 * Private to this file. The label means "previous step".
 */
@Composable
private fun RowScope.PreviousButtonLabel() {
    Text("上一步", color = AppColors.primary, fontWeight = FontWeight.SemiBold)
}
