package com.lanberex.app.ui.screens.assessment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Label of the close button in the assessment header.
 */
@Composable
internal fun RowScope.CloseButtonLabel() {
    Text("关闭", color = Color.White.copy(alpha = 0.9f))
}
