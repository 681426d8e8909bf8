/*
 * Icon button that shows a back arrow and passes taps straight to the supplied onBack callback.
 */
package com.lanberex.app.ui.screens.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class LoginBackButtonContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The string is the icon's accessibility description.
        IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") }
    }
}
