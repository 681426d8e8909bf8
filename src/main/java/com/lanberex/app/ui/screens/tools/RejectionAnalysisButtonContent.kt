/*
 * Renders the inner content of a button from the shared tools UI state, reading the current value
 * on each composition.
 */
package com.lanberex.app.ui.screens.tools

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class RejectionAnalysisButtonContent(
    private val uiState: State<ToolsUiState>,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // While isLoading is true, a small white spinner and an 8 dp gap come before the label;
        // otherwise only the label shows.
        if (uiState.value.isLoading) {
            CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        }
        // Checks isLoading again, so the label text and the spinner switch together within the
        // same composition.
        Text(if (uiState.value.isLoading) "AI 分析中..." else "\u5206\u6790\u62d2\u7b7e\u539f\u56e0", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
