package com.lanberex.app.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.service.MembershipService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Phone + password login and registration. A success syncs the membership from the server, then
 * emits on [loginSuccess].
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authService: AuthService,
    private val membershipService: MembershipService,
) : ViewModel() {
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    private val _loginSuccess = Channel<Unit>(Channel.BUFFERED)
    val loginSuccess: Flow<Unit> = _loginSuccess.receiveAsFlow()

    fun setLoginMode(isLogin: Boolean) = _uiState.update { it.copy(isLoginMode = isLogin, errorMessage = null) }

    fun setPhone(value: String) = _uiState.update { it.copy(phone = value) }

    fun setUsername(value: String) = _uiState.update { it.copy(username = value) }

    fun setPassword(value: String) = _uiState.update { it.copy(password = value) }

    fun togglePasswordVisible() = _uiState.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }

    fun clearError() = _uiState.update { it.copy(errorMessage = null) }

    fun submit() {
        val s = _uiState.value
        if (s.isLoading) return
        val error = when {
            s.phone.isBlank() -> "请输入手机号"
            !s.isLoginMode && s.username.isBlank() -> "请输入用户名"
            s.password.isBlank() -> "请输入密码"
            else -> null
        }
        if (error != null) {
            _uiState.update { it.copy(errorMessage = error) }
            return
        }
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            val result = if (s.isLoginMode) {
                authService.login(s.phone, s.password)
            } else {
                authService.register(s.phone, s.username, s.password)
            }
            result.fold(
                onSuccess = {
                    runCatching { membershipService.syncMembershipStatusFromServer() }
                    _uiState.update { it.copy(isLoading = false, password = "") }
                    _loginSuccess.send(Unit)
                },
                onFailure = { e ->
                    val message = if (e is IOException) "网络连接失败，请稍后重试" else e.message
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = message ?: if (s.isLoginMode) "登录失败" else "注册失败")
                    }
                },
            )
        }
    }
}
