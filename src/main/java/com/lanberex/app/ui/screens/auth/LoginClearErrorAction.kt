/*
 * Zero-argument callable that forwards each call to viewModel.clearError.
 */
package com.lanberex.app.ui.screens.auth

internal class LoginClearErrorAction(
    private val viewModel: LoginViewModel
) : Function0<Unit> {
    override fun invoke() = viewModel.clearError()
}
