/*
 * Two-segment login/register selector for a single-choice segmented row: selection mirrors
 * isLoginMode from shared state, and clicks write the chosen mode back to the view model.
 */
package com.lanberex.app.ui.screens.auth

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class LoginModeSegmentsContent(
    private val viewModel: LoginViewModel,
    private val state: State<LoginUiState>
) {
    @Composable
    operator fun invoke(
        scope: SingleChoiceSegmentedButtonRowScope
    ) {
        // itemShape(0, 2) gives the left-edge shape; this segment is selected exactly when
        // isLoginMode is true.
        scope.SegmentedButton(
            selected = state.value.isLoginMode,
            onClick = remember(viewModel) { { viewModel.setLoginMode(true) } },
            shape = SegmentedButtonDefaults.itemShape(0, 2),
            label = { Text("登录") }
        )
        // itemShape(1, 2) gives the right-edge shape; it uses the negated flag, so exactly one
        // segment is selected.
        scope.SegmentedButton(
            selected = !state.value.isLoginMode,
            onClick = remember(viewModel) { { viewModel.setLoginMode(false) } },
            shape = SegmentedButtonDefaults.itemShape(1, 2),
            label = { Text("注册") }
        )
    }
}
