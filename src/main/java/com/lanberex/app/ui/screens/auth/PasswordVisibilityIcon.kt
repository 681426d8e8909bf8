/*
 * Password-field icon that is chosen by the visible flag fixed at construction.
 */
package com.lanberex.app.ui.screens.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class PasswordVisibilityIcon(
    private val visible: Boolean
) {
    @Composable
    operator fun invoke() {
        // A visible password shows the crossed-out eye and a hidden one shows the open eye, with
        // no content description.
        Icon(if (visible) Icons.Default.VisibilityOff else Icons.Default.Visibility, null)
    }
}
