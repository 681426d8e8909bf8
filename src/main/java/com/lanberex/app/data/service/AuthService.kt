/*
 * Manages the phone-and-password session. Login and registration share authenticate(), which
 * stores the token and the user as JSON and updates both state flows the UI observes. Calls that
 * need a session build a "Bearer …" value from the stored token and fail when there is none.
 * restoreSession() checks the token at start-up, and logout, account deletion or a rejected token
 * all end in clearSession(). Every call returns a Result, with the server's message or a default
 * text on failure.
 */
package com.lanberex.app.data.service

import com.google.gson.Gson
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.AuthResponse
import com.lanberex.app.data.network.LoginRequest
import com.lanberex.app.data.network.RegisterRequest
import com.lanberex.app.data.network.UpdateProfileRequest
import com.lanberex.app.data.network.UserInfo
import com.lanberex.app.data.network.VerifyCodeRequest
import com.lanberex.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Phone + password accounts. The session (token and user) is kept in [StorageService]; every
 * failure carries the server's message.
 */
@Singleton
class AuthService @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
    private val gson: Gson,
) {
    /**
     * Read from storage at construction, so a previous session's user is shown before any network
     * call.
     */
    private val _currentUser = MutableStateFlow(loadUser())
    val currentUser: StateFlow<UserInfo?> = _currentUser.asStateFlow()

    /**
     * Follows only the stored token; a cached user without a token still counts as logged out.
     */
    private val _isLoggedIn = MutableStateFlow(token() != null)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    fun token(): String? = storage.getString(KEY_TOKEN)?.takeIf { it.isNotBlank() }

    /**
     * Phone and username are trimmed, but the password is sent exactly as typed.
     */
    suspend fun register(phone: String, username: String, password: String): Result<UserInfo> =
        authenticate { api.register(RegisterRequest(phone.trim(), username.trim(), password)) }

    suspend fun login(phone: String, password: String): Result<UserInfo> =
        authenticate { api.login(LoginRequest(phone.trim(), password)) }

    /** Start-up: checks the stored token; a token the server rejects ends the session. */
    suspend fun restoreSession(): Result<Boolean> = runCatching {
        // Without a stored token this returns false and makes no network call.
        val auth = bearer() ?: return@runCatching false
        val resp = api.verifyToken(auth)
        if (resp.success && resp.valid) {
            resp.user?.let { saveUser(it) }
            true
        } else {
            // Only a server that answers and rejects the token ends the session. A failed request
            // leaves the session in place and returns a failure.
            clearSession()
            false
        }
    }

    suspend fun getProfile(): Result<UserInfo> = runCatching {
        val resp = api.getProfile(requireBearer())
        val user = resp.user
        if (!resp.success || user == null) error(resp.message ?: "获取资料失败")
        saveUser(user)
        user
    }

    suspend fun updateUsername(username: String): Result<UserInfo> = runCatching {
        val name = username.trim()
        val resp = api.updateProfile(requireBearer(), UpdateProfileRequest(name))
        if (!resp.success) error(resp.message ?: "保存失败")
        // The reply carries no user, so the cached user is copied with the new name. If nothing is
        // cached, this fails even though the server has already saved the name.
        val user = (_currentUser.value ?: error("未登录")).copy(username = name)
        saveUser(user)
        user
    }

    /** The local session ends even when the server cannot be reached. */
    suspend fun logout(): Result<Unit> {
        val auth = bearer()
        // A server failure is returned to the caller, but clearSession() below runs in every case.
        val result = runCatching {
            if (auth != null) {
                val resp = api.logout(auth)
                if (!resp.success) error(resp.message ?: "退出登录失败")
            }
        }
        clearSession()
        return result
    }

    suspend fun deleteAccount(): Result<Unit> = runCatching {
        val resp = api.deleteAccount(requireBearer())
        if (!resp.success) error(resp.message ?: "注销失败")
        // The session is cleared only after the server confirms the deletion.
        clearSession()
    }

    /** A redemption code (兑换码): the server decides; a granted membership is stored. */
    suspend fun redeemCode(code: String): Result<String> = runCatching {
        // The request identifies the visitor id rather than the bearer token, so redeeming works
        // while signed out.
        val resp = api.verifyCode(VerifyCodeRequest(code.trim(), storage.getVisitorId()))
        if (!resp.success) error(resp.message ?: "兑换失败")
        // The membership is stored only when the reply carries an expiry.
        resp.expiresAt?.let {
            storage.setMembershipExpiryEpochMs(it)
            storage.setMembershipProductId(resp.productId)
        }
        resp.message ?: "兑换成功"
    }

    private suspend fun authenticate(call: suspend () -> AuthResponse): Result<UserInfo> = runCatching {
        val resp = call()
        val token = resp.token
        val user = resp.user
        // success, a non-blank token and a user must all be present; otherwise nothing is stored.
        if (!resp.success || token.isNullOrBlank() || user == null) error(resp.message ?: "登录失败")
        storage.setString(KEY_TOKEN, token)
        saveUser(user)
        _isLoggedIn.value = true
        user
    }

    private fun bearer(): String? = token()?.let { "Bearer $it" }

    private fun requireBearer(): String = bearer() ?: error("请先登录")

    private fun saveUser(user: UserInfo) {
        storage.setString(KEY_USER, gson.toJson(user))
        _currentUser.value = user
    }

    /**
     * Unreadable JSON yields no user instead of throwing, so a corrupt entry means no user is
     * shown at start-up.
     */
    private fun loadUser(): UserInfo? =
        storage.getString(KEY_USER)?.let { runCatching { gson.fromJson(it, UserInfo::class.java) }.getOrNull() }

    /**
     * Removes both keys and resets both flows, so observers see the signed-out state at once.
     */
    private fun clearSession() {
        storage.removeKey(KEY_TOKEN)
        storage.removeKey(KEY_USER)
        _currentUser.value = null
        _isLoggedIn.value = false
    }

    companion object {
        const val KEY_TOKEN = "auth_token"
        const val KEY_USER = "auth_user_json"
    }
}

/** The username when set, else "用户" and the phone's last four digits. */
fun getDisplayName(user: UserInfo): String =
    user.username?.trim()?.takeIf { it.isNotEmpty() } ?: "用户${user.phone.takeLast(4)}"
