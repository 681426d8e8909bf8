package com.lanberex.app.ui.screens.auth

/**
 * Forwards submission to the view model; it passes no field values itself.
 */
private class LoginSubmitAction(
    private val viewModel: LoginViewModel
) : Function0<Unit> {
    override fun invoke() = viewModel.submit()
}
