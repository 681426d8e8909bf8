/*
 * Immutable snapshot of the guided assessment screen: step counter and total, collected answers,
 * phase, optional result, and loading, error and dismissal flags. Defaults start at step 1 of 5 in
 * Wizard.
 */
package com.lanberex.app.ui.screens.assessment

import com.lanberex.app.data.model.InterviewAssessmentAnswers
import com.lanberex.app.data.model.InterviewAssessmentResult

data class GuidedAssessmentUiState(
    val step: Int = 1,
    val totalSteps: Int = 5,
    val answers: InterviewAssessmentAnswers = InterviewAssessmentAnswers(),
    val phase: AssessmentPhase = AssessmentPhase.Wizard,
    val result: InterviewAssessmentResult? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val allowDismiss: Boolean = false,
)
