/*
 * Holds the current licence state for the whole app, starting at Unknown until a refresh or verify
 * sets it.
 */
package com.lanberex.app.data.license

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class LicenseStateHolder @Inject constructor() {
    private val _state = MutableStateFlow<LicenseState>(LicenseState.Unknown)
    val state: StateFlow<LicenseState> = _state.asStateFlow()

    /**
     * StateFlow skips a value equal to the current one, so setting an equal state does not wake
     * collectors.
     */
    fun set(state: LicenseState) {
        _state.value = state
    }
}
