package com.lanberex.app.ui.screens.home

import com.lanberex.app.data.model.InterviewPipelineState

/**
 * Holds the whole pipeline snapshot; stays at the default until refresh loads it.
 */
data class HomeUiState(
    val pipeline: InterviewPipelineState = InterviewPipelineState(),
)
