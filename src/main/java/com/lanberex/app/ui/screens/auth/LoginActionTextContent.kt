/*
 * Row content that labels the mode-switch action from the shared login state.
 */
package com.lanberex.app.ui.screens.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

internal class LoginActionTextContent(
    private val state: State<LoginUiState>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Login mode shows the bold register prompt, and any other mode shows the go-to-login
        // prompt.
        Text(if (state.value.isLoginMode) "立即注册" else "去登录", fontWeight = FontWeight.Bold)
    }
}
