/*
 * Backs the settings screen. It holds the push flag stored in StorageService, the size of the
 * app's cache directory, a busy flag and a one-shot snackbar message. Logout, account deletion and
 * code redemption all go through runBusy. That shares one busy flag, so only one of them can run
 * at a time. Messages are set on snackbar and stay until consumeSnackbar clears them. Cache size
 * is measured off the main thread at creation and again after clearing.
 */
package com.lanberex.app.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.network.UserInfo
import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SettingsViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val authService: AuthService,
    private val storage: StorageService,
) : ViewModel() {
    /**
     * This is read from storage when the view model is created.
     */
    private val _pushEnabled = MutableStateFlow(storage.getPushNotificationsEnabled())
    val pushEnabled: StateFlow<Boolean> = _pushEnabled.asStateFlow()

    /**
     * This stays 0 until the size walk started in init finishes.
     */
    private val _cacheBytes = MutableStateFlow(0L)
    val cacheBytes: StateFlow<Long> = _cacheBytes.asStateFlow()

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    private val _snackbar = MutableStateFlow<String?>(null)
    val snackbar: StateFlow<String?> = _snackbar.asStateFlow()

    val currentUser: StateFlow<UserInfo?> = authService.currentUser

    init {
        viewModelScope.launch { _cacheBytes.value = withContext(Dispatchers.IO) { sizeOf(appContext.cacheDir) } }
    }

    fun setPushEnabled(enabled: Boolean) {
        // Storage is written first, so the flow only shows a value that has already been saved.
        storage.setPushNotificationsEnabled(enabled)
        _pushEnabled.value = enabled
    }

    fun clearCache() {
        viewModelScope.launch {
            _cacheBytes.value = withContext(Dispatchers.IO) {
                // Only the contents are deleted, not cacheDir itself. If listFiles returns null,
                // nothing is deleted.
                appContext.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                // The size is measured again after deleting, so anything that could not be removed
                // is still counted.
                sizeOf(appContext.cacheDir)
            }
            _snackbar.value = "缓存已清除"
        }
    }

    fun consumeSnackbar() {
        _snackbar.value = null
    }

    /** The local session ends even when the server cannot be reached. */
    fun logout(onDone: () -> Unit) = runBusy {
        authService.logout()
        _snackbar.value = "已退出登录"
        onDone()
    }

    fun deleteAccount(onDone: () -> Unit) = runBusy {
        authService.deleteAccount().fold(
            onSuccess = {
                _snackbar.value = "账号已注销"
                onDone()
            },
            onFailure = { _snackbar.value = messageOf(it, "注销失败") },
        )
    }

    /** The server decides; its message (granted or refused) is shown as it is. */
    fun submitRedemptionCode(code: String) = runBusy {
        // On success, the server's returned string is shown as it is. On failure, messageOf picks
        // the text.
        _snackbar.value = authService.redeemCode(code).fold(
            onSuccess = { it },
            onFailure = { messageOf(it, "兑换失败") },
        )
    }

    private fun runBusy(block: suspend () -> Unit) {
        // Calls made while any busy action runs are dropped, not queued.
        if (_isBusy.value) return
        _isBusy.value = true
        viewModelScope.launch {
            try {
                block()
            } finally {
                _isBusy.value = false
            }
        }
    }

    /**
     * IOException maps to a fixed network message. Other errors use their own message, or the
     * fallback when it is null.
     */
    private fun messageOf(e: Throwable, fallback: String): String =
        if (e is IOException) "网络连接失败，请稍后重试" else e.message ?: fallback

    /**
     * This adds up file lengths recursively, and a directory whose listing fails counts as 0. For
     * example, files of 100 and 200 bytes plus a subfolder holding 50 bytes give 350.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
