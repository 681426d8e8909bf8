/*
 * Holds the whole mock-interview screen state as one immutable value; the defaults describe a
 * fresh b1b2, standard session with no id, conversation, report or error.
 */
package com.lanberex.app.ui.screens.mock

data class MockInterviewUiState(
    val visaType: String = "b1b2",
    val difficulty: String = "standard",
    val sessionId: String? = null,
    val conversation: List<ChatMessage> = emptyList(),
    val userMessage: String = "",
    val isLoading: Boolean = false,
    val isComplete: Boolean = false,
    val reportId: String? = null,
    val errorMessage: String? = null,
    val needMembership: Boolean = false,
    val isRecording: Boolean = false,
)
