/*
 * Immutable snapshot of app-wide state, replaced through copy by AppStateViewModel.
 */
package com.lanberex.app.ui.viewmodel

import com.lanberex.app.data.network.GlobalConfigItem

data class AppUiState(
    val visitorId: String = "",
    val hasSeenOnboarding: Boolean = false,
    val isLoggedIn: Boolean = false,
    val globalConfig: GlobalConfigItem? = null,
    val isMember: Boolean = false
)
