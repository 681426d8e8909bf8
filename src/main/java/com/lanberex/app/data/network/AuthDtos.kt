/*
 * Gson bodies for registration, login, token checks, profile reads and changes, and plain success
 * replies.
 */
package com.lanberex.app.data.network

/** Request and response bodies of the api/auth endpoints. */
data class RegisterRequest(
    val phone: String,
    val username: String,
    val password: String,
)

data class LoginRequest(
    val phone: String,
    val password: String,
)

/** The signed-in user as the backend returns it. */
data class UserInfo(
    val id: String,
    val phone: String,
    val username: String? = null,
    val createdAt: Long? = null,
)

/**
 * authenticate() needs success, a non-blank token and a user all at once; if any one is missing,
 * the login fails.
 */
data class AuthResponse(
    val success: Boolean,
    val message: String? = null,
    val token: String? = null,
    val user: UserInfo? = null,
)

/**
 * A reply without valid reads as false, which restoreSession() treats as a rejected token and so
 * ends the session.
 */
data class VerifyTokenResponse(
    val success: Boolean,
    val valid: Boolean = false,
    val user: UserInfo? = null,
)

data class ProfileResponse(
    val success: Boolean,
    val message: String? = null,
    val user: UserInfo? = null,
)

data class UpdateProfileRequest(
    val username: String,
)

data class BaseResponse(
    val success: Boolean,
    val message: String? = null,
)
