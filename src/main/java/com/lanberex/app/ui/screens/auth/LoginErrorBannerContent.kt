/*
 * Animated-visibility content that shows the state's current error message through ErrorBanner.
 */
package com.lanberex.app.ui.screens.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class LoginErrorBannerContent(
    private val viewModel: LoginViewModel,
    private val state: State<LoginUiState>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // remember keyed on viewModel reuses one clear action across recompositions.
        ErrorBanner(state.value.errorMessage, remember(viewModel) { LoginClearErrorAction(viewModel) })
    }
}
