/*
 * Holds the unlock form state and runs the licence check. The state starts as unlocked if the
 * shared LicenseStateHolder already reports Active. init refreshes remote config to get the help
 * URL. setCode and unlock change the state through update, and unlock maps the LicenseState
 * returned by verify to the unlocked flag and a message.
 */
package com.lanberex.app.ui.license

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.R
import com.lanberex.app.data.license.LicenseService
import com.lanberex.app.data.license.LicenseState
import com.lanberex.app.data.license.LicenseStateHolder
import com.lanberex.app.data.service.ConfigService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** messageRes is one of the verification_* strings; unlocked turns true once the server accepts a code. */
data class UnlockUiState(
    val code: String = "",
    val isVerifying: Boolean = false,
    @param:StringRes val messageRes: Int? = null,
    val unlocked: Boolean = false,
    val unlockInfoUrl: String? = null,
)

@HiltViewModel
class UnlockViewModel @Inject constructor(
    private val licenseService: LicenseService,
    private val configService: ConfigService,
    licenseStateHolder: LicenseStateHolder,
) : ViewModel() {
    /**
     * The initial unlocked value is read once from the holder, so later changes to the holder's
     * state do not reach this screen.
     */
    private val _uiState = MutableStateFlow(UnlockUiState(unlocked = licenseStateHolder.state.value is LicenseState.Active))
    val uiState: StateFlow<UnlockUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // refresh runs before the URL is read. unlockInfoUrl may still be null afterwards,
            // which keeps the help link hidden.
            configService.refresh()
            _uiState.update { it.copy(unlockInfoUrl = configService.unlockInfoUrl) }
        }
    }

    fun setCode(code: String) = _uiState.update { it.copy(code = code, messageRes = null) }

    fun unlock() {
        val code = _uiState.value.code
        // The in-flight check comes before the blank check, so a tap during verification changes
        // nothing, not even the message.
        if (_uiState.value.isVerifying) return
        // isBlank treats "" and whitespace-only codes alike, so neither is ever sent to the
        // server.
        if (code.isBlank()) {
            _uiState.update { it.copy(messageRes = R.string.verification_error_empty) }
            return
        }
        // isVerifying is set synchronously before the coroutine starts, so a second unlock call
        // made before verify returns is rejected by the guard above.
        _uiState.update { it.copy(isVerifying = true, messageRes = null) }
        viewModelScope.launch {
            val state = licenseService.verify(code)
            // Outcomes map as follows: Active gives unlocked true and the success message, Error
            // gives the network message, and any other state gives the invalid-code message with
            // unlocked left false.
            _uiState.update {
                it.copy(
                    isVerifying = false,
                    unlocked = state is LicenseState.Active,
                    messageRes = when (state) {
                        is LicenseState.Active -> R.string.verification_success
                        is LicenseState.Error -> R.string.verification_error_network
                        else -> R.string.verification_error_invalid
                    },
                )
            }
        }
    }
}
