package com.lanberex.app.ui.screens.auth

/** The login / register form; errorMessage drives the error banner. */
data class LoginUiState(
    val isLoginMode: Boolean = true,
    val phone: String = "",
    val username: String = "",
    val password: String = "",
    val isPasswordVisible: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
