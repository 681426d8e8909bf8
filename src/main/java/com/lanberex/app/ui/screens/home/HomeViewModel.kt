/*
 * Holds the home screen state, which is a snapshot of the stored interview pipeline plus outcome
 * statistics fetched from the backend. refresh reloads the pipeline, reschedules interview
 * reminders and starts a coroutine for the statistics. The other actions change the pipeline
 * through the store's update and publish the state that call returns. Changing or clearing the
 * interview date also reschedules reminders from that new state.
 */
package com.lanberex.app.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.service.NotificationService
import com.lanberex.app.data.service.TrackingService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val pipelineStore: InterviewPipelineStore,
    private val notificationService: NotificationService,
    private val tracking: TrackingService,
    private val api: ApiService,
) : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        val state = pipelineStore.load()
        // The local pipeline is published before the network request, so it appears without
        // waiting for it.
        _uiState.update { it.copy(pipeline = state) }
        notificationService.rescheduleInterviewReminders(state)
        // Each refresh starts another fetch in viewModelScope.
        viewModelScope.launch {
            // A failed load leaves the statistics out.
            val stats = runCatching { api.getOutcomeStats().data }.getOrNull()
            // After a failed fetch, null replaces any statistics loaded earlier.
            _uiState.update { it.copy(outcomeStats = stats) }
        }
    }

    fun skipAssessment() {
        tracking.trackEvent(
            "assessment_defer",
            mapOf(
                "domain" to "interview",
                "source" to "home_primary_cta",
            ),
        )
        // The state returned by update is published directly, without a second load.
        val next = pipelineStore.update { s -> s.copy(assessSkipped = true) }
        _uiState.update { it.copy(pipeline = next) }
    }

    fun setInterviewDate(ms: Long) {
        val next = pipelineStore.update { it.copy(interviewDateMs = ms) }
        // Reminders are rescheduled from the updated state so they follow the new date.
        notificationService.rescheduleInterviewReminders(next)
        _uiState.update { it.copy(pipeline = next) }
    }

    fun clearInterviewDate() {
        // The state passed on here has a null date.
        val next = pipelineStore.update { it.copy(interviewDateMs = null) }
        notificationService.rescheduleInterviewReminders(next)
        _uiState.update { it.copy(pipeline = next) }
    }
}
