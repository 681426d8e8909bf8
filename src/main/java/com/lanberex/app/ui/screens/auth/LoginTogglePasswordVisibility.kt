/*
 * Zero-argument callable that flips password visibility through viewModel.togglePasswordVisible.
 */
package com.lanberex.app.ui.screens.auth

internal class LoginTogglePasswordVisibility(
    private val viewModel: LoginViewModel
) : Function0<Unit> {
    override fun invoke() = viewModel.togglePasswordVisible()
}
