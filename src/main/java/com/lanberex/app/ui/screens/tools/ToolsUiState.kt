/*
 * Immutable state for the tools screen; the view model replaces it whole, changing fields via
 * copy.
 */
package com.lanberex.app.ui.screens.tools

data class ToolsUiState(
    val isLoading: Boolean = false,
    val ds160Result: DS160CheckResult? = null,
    val rejectionResult: RejectionResult? = null,
    val errorMessage: String? = null,
    val isAuthError: Boolean = false,        // 401 → 引导登录
    val ds160MarkedDone: Boolean = false
)
