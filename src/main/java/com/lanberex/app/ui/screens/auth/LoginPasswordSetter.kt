/*
 * One-argument callable passing each entered string to viewModel.setPassword.
 */
package com.lanberex.app.ui.screens.auth

internal class LoginPasswordSetter(
    private val viewModel: LoginViewModel
) : Function1<String, Unit> {
    override fun invoke(it: String) = viewModel.setPassword(it)
}
