/*
 * Builds the profile page's numbers and handles renaming the user. Login state and the current
 * user are taken straight from AuthService. The stats are computed from stored interview sessions
 * whenever refreshStats is called. updateUsername checks the name, marks a save as in progress,
 * and calls the auth service in viewModelScope. It then reports a failure through nameError, which
 * clearNameError resets.
 */
package com.lanberex.app.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.network.UserInfo
import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** averageRating is the mean score (0–100) of the stored sessions, 0 when there are none. */
data class ProfileStats(
    val totalInterviewSessions: Int = 0,
    val totalQuestionCount: Int = 0,
    val averageRating: Double = 0.0,
    val joinDateLabel: String = "—",
)

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val authService: AuthService,
    private val storage: StorageService,
) : ViewModel() {
    /**
     * These are passed through from AuthService and are not copied, so they always show the
     * service's current value.
     */
    val isLoggedIn: StateFlow<Boolean> = authService.isLoggedIn
    val currentUser: StateFlow<UserInfo?> = authService.currentUser

    /**
     * This holds all-default stats (zeros and "—") until refreshStats is first called.
     */
    private val _stats = MutableStateFlow(ProfileStats())
    val stats: StateFlow<ProfileStats> = _stats.asStateFlow()

    private val _isSavingName = MutableStateFlow(false)
    val isSavingName: StateFlow<Boolean> = _isSavingName.asStateFlow()

    private val _nameError = MutableStateFlow<String?>(null)
    val nameError: StateFlow<String?> = _nameError.asStateFlow()

    /**
     * The read runs on the caller's thread. currentUser is sampled once, so a user who arrives
     * later keeps "—" until the next call. The join label counts whole days since createdAt (in
     * milliseconds) plus one. For example, 36 hours ago truncates to 1 day and shows "2 天".
     */
    fun refreshStats() {
        val sessions = storage.loadInterviewSessions()
        val joinedAt = currentUser.value?.createdAt
        _stats.value = ProfileStats(
            totalInterviewSessions = sessions.size,
            totalQuestionCount = sessions.sumOf { it.questionCount },
            averageRating = if (sessions.isEmpty()) 0.0 else sessions.map { it.score }.average(),
            joinDateLabel = joinedAt?.let {
                "${TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - it) + 1} 天"
            } ?: "—",
        )
    }

    fun updateUsername(name: String, onSuccess: () -> Unit) {
        // While a save is running, further calls are ignored, so one tap cannot send two requests.
        if (_isSavingName.value) return
        // A blank name sets the error without starting a save, so isSavingName stays false.
        if (name.isBlank()) {
            _nameError.value = "用户名不能为空"
            return
        }
        _isSavingName.value = true
        _nameError.value = null
        // onSuccess runs inside this coroutine, before the saving flag is cleared.
        viewModelScope.launch {
            authService.updateUsername(name).fold(
                onSuccess = { onSuccess() },
                onFailure = { e -> _nameError.value = if (e is IOException) "网络连接失败，请稍后重试" else e.message ?: "保存失败" },
            )
            // This runs after either branch of fold, so a failed save re-enables saving as well.
            _isSavingName.value = false
        }
    }

    fun clearNameError() {
        _nameError.value = null
    }
}
