/*
 * One-argument callable passing each entered string to viewModel.setPhone.
 */
package com.lanberex.app.ui.screens.auth

internal class LoginPhoneSetter(
    private val viewModel: LoginViewModel
) : Function1<String, Unit> {
    override fun invoke(it: String) = viewModel.setPhone(it)
}
