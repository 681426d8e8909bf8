/*
 * Immutable list of stored interview sessions, empty until a load replaces it.
 */
package com.lanberex.app.ui.screens.mock

import com.lanberex.app.data.model.InterviewSession

data class InterviewHistoryUiState(
    val sessions: List<InterviewSession> = emptyList(),
)
