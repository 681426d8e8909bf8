/*
 * Holds an onBack callback and, when invoked during composition, draws an icon button with an
 * auto-mirrored back arrow that calls onBack on tap.
 */
package com.lanberex.app.ui.screens.tips

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class TipDetailBackButton(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // AutoMirrored flips the arrow in right-to-left layouts, and the content description
        // labels the button for accessibility.
        IconButton(
            onClick = onBack,
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") },
        )
    }
}
