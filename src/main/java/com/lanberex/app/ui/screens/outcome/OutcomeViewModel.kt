package com.lanberex.app.ui.screens.outcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.InterviewOutcomeRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class OutcomeViewModel @Inject constructor(
    private val api: ApiService,
    private val pipeline: InterviewPipelineStore,
) : ViewModel() {
    fun report(result: String) {
        // Stored before the screen closes, so Home's refresh stops the result reminders.
        pipeline.update { it.copy(outcome = result) }
        viewModelScope.launch {
            // A failed submission is ignored; the outcome is stored locally either way.
            runCatching {
                // visaType is read from the stored pipeline at the moment of sending.
                api.submitOutcome(InterviewOutcomeRequest(result, pipeline.load().visaType))
            }
        }
    }
}
