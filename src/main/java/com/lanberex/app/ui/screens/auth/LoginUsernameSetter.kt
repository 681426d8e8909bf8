/*
 * One-argument callable passing each entered string to viewModel.setUsername.
 */
package com.lanberex.app.ui.screens.auth

internal class LoginUsernameSetter(
    private val viewModel: LoginViewModel
) : Function1<String, Unit> {
    override fun invoke(it: String) = viewModel.setUsername(it)
}
