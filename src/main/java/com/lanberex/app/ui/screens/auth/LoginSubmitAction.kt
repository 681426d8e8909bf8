/*
 * Zero-argument callable that triggers viewModel.submit on each invocation.
 */
package com.lanberex.app.ui.screens.auth

internal class LoginSubmitAction(
    private val viewModel: LoginViewModel
) : Function0<Unit> {
    override fun invoke() = viewModel.submit()
}
