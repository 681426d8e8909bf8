package com.lanberex.app.ui.screens.home

import com.lanberex.app.data.model.InterviewPipelineState
import com.lanberex.app.data.network.OutcomeStats

/**
 * Holds the whole pipeline snapshot; stays at the default until refresh loads it.
 */
data class HomeUiState(
    val pipeline: InterviewPipelineState = InterviewPipelineState(),
    /** The backend's outcome statistics; null until loaded or when the load fails. */
    val outcomeStats: OutcomeStats? = null,
)
