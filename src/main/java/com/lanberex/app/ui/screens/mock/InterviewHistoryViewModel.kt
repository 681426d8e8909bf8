/*
 * Exposes stored interview sessions to the UI through a read-only state flow. Nothing loads on
 * creation, so the screen must call loadSessions, which reads storage on the calling thread and
 * replaces the whole state each time.
 */
package com.lanberex.app.ui.screens.mock

import androidx.lifecycle.ViewModel

import com.lanberex.app.data.storage.StorageService

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class InterviewHistoryViewModel @Inject constructor(
    private val storage: StorageService,
) : ViewModel() {

    private val _uiState = MutableStateFlow(InterviewHistoryUiState())
    val uiState: StateFlow<InterviewHistoryUiState> = _uiState.asStateFlow()

    fun loadSessions() {
        _uiState.value =
            InterviewHistoryUiState(sessions = storage.loadInterviewSessions())
    }
}
