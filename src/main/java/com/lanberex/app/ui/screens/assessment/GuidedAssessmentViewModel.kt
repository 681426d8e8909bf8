/*
 * Drives a five-step interview-readiness questionnaire whose answers, current step, phase and
 * result live in one StateFlow that the UI observes. The select and toggle methods edit the
 * answers, and nextOrSubmit checks the current step with canProceed before it advances or submits.
 * Submission asks the server to evaluate the answers when AI consent is present, and otherwise
 * builds a local result. Every outcome goes through completeWithResult, which persists the result,
 * records analytics, updates the shared pipeline store and switches the phase to Results.
 */
package com.lanberex.app.ui.screens.assessment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lanberex.app.data.consent.AIConsentManager
import com.lanberex.app.data.model.InterviewAssessmentResult
import com.lanberex.app.data.model.InterviewDeepLinkMapper
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.model.InterviewRiskFlag
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.AssessmentEvaluateRequest
import com.lanberex.app.data.service.TrackingService
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@HiltViewModel
class GuidedAssessmentViewModel @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
    private val tracking: TrackingService,
    private val gson: Gson,
    private val pipelineStore: InterviewPipelineStore,
    private val aiConsent: AIConsentManager,
) : ViewModel() {

    /**
     * Dismissal is allowed from the start only when a finished assessment is already stored, so a
     * first-time user has no way out until they complete it.
     */
    private val _uiState = MutableStateFlow(
        GuidedAssessmentUiState(
            allowDismiss = storage.getBoolean(StorageService.KEY_HAS_COMPLETED_ASSESSMENT, false)
        )
    )
    val uiState: StateFlow<GuidedAssessmentUiState> = _uiState.asStateFlow()

    /**
     * A completed user gets a fresh form that can still be dismissed, while someone in the middle
     * of a first attempt keeps their progress.
     */
    fun prepareEntry() {
        if (storage.getBoolean(StorageService.KEY_HAS_COMPLETED_ASSESSMENT, false)) {
            _uiState.value = GuidedAssessmentUiState(allowDismiss = true)
        }
    }

    /**
     * Unlike prepareEntry, this resets every time, whatever is stored.
     */
    fun restartForReassessment() {
        _uiState.value = GuidedAssessmentUiState(allowDismiss = true)
    }

    fun selectVisaType(value: String) = _uiState.update {
        it.copy(answers = it.answers.copy(visaType = value))
    }

    fun selectDs160Status(value: String) = _uiState.update {
        it.copy(answers = it.answers.copy(ds160Status = value))
    }

    fun selectTravelHistory(value: String) = _uiState.update {
        it.copy(answers = it.answers.copy(travelHistory = value))
    }

    /**
     * The id is added when it is absent and removed when present, so tapping "bank" twice leaves
     * the list as it was; the copied list keeps the previous state's list unchanged.
     */
    fun toggleFinancialProof(id: String) = _uiState.update { state ->
        val next = state.answers.financialProof.toMutableList()
        if (id in next) next.remove(id) else next.add(id)
        state.copy(answers = state.answers.copy(financialProof = next))
    }

    fun toggleSocialMedia(id: String) = _uiState.update { state ->
        val next = state.answers.socialMedia.toMutableList()
        if (id in next) next.remove(id) else next.add(id)
        state.copy(answers = state.answers.copy(socialMedia = next))
    }

    /**
     * The step is held at 1 or above, and going back clears any error shown for the later step.
     */
    fun previousStep() = _uiState.update { state ->
        if (state.step > 1) state.copy(step = state.step - 1, errorMessage = null) else state
    }

    fun nextOrSubmit() {
        val state = _uiState.value
        if (!canProceed(state)) return

        // On the last step the same action submits instead of advancing, which is why validation
        // runs first for both paths.
        if (state.step < state.totalSteps) {
            _uiState.update { current -> current.copy(step = current.step + 1, errorMessage = null) }
        } else {
            submitAssessment()
        }
    }

    /**
     * Each step needs its own answer: a single choice must be non-null and a multi-select needs at
     * least one entry. Any step number outside 1 to 5 blocks progress.
     */
    fun canProceed(state: GuidedAssessmentUiState = _uiState.value): Boolean =
        when (state.step) {
            1 -> state.answers.visaType != null
            2 -> state.answers.ds160Status != null
            3 -> state.answers.financialProof.isNotEmpty()
            4 -> state.answers.travelHistory != null
            5 -> state.answers.socialMedia.isNotEmpty()
            else -> false
        }

    fun submitAssessment() {
        // The answers are captured before the coroutine starts, so edits made while waiting for
        // the server are not sent.
        val answers = _uiState.value.answers
        tracking.trackEvent("assessment_start", mapOf("version" to "interview", "domain" to "interview"))

        viewModelScope.launch {
            // Without AI consent the local evaluation is used instead of the server.
            if (!aiConsent.hasConsented && !aiConsent.ensureConsent()) {
                completeWithResult(answers.toLocalFallbackResult(), fromAi = false)
                return@launch
            }
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                // Passing the 35-second limit throws inside withTimeout; the catch below turns
                // that into the local result, as it does for network errors.
                val response = withTimeout(35_000) {
                    api.evaluateAssessment(
                        AssessmentEvaluateRequest(answers = answers.toMap())
                    )
                }
                // A successful response without a readiness score is treated like a failure and
                // falls back to the local evaluation.
                if (response.success && response.data?.readinessScore != null) {
                    completeWithResult(response.data, fromAi = true)
                } else {
                    completeWithResult(answers.toLocalFallbackResult(), fromAi = false)
                }
            } catch (_: Exception) {
                completeWithResult(answers.toLocalFallbackResult(), fromAi = false)
            }
        }
    }

    private fun completeWithResult(result: InterviewAssessmentResult, fromAi: Boolean) {
        // This runs before the phase changes, so markCompleted reads the answers that are still in
        // the UI state.
        markCompleted(result)
        // A missing score is tracked as 0.
        tracking.trackEvent(
            "assessment_complete",
            mapOf(
                "version" to "interview",
                "domain" to "interview",
                "score" to (result.readinessScore ?: 0),
                "source" to if (fromAi) "ai" else "local",
            )
        )
        _uiState.update {
            it.copy(
                phase = AssessmentPhase.Results,
                result = result,
                isLoading = false,
                errorMessage = null,
            )
        }
    }

    private fun markCompleted(result: InterviewAssessmentResult) {
        // The flag is written outside runCatching, so a JSON or storage failure still leaves the
        // assessment marked complete and the pipeline still updated.
        storage.setBoolean(StorageService.KEY_HAS_COMPLETED_ASSESSMENT, true)
        runCatching {
            storage.setString(StorageService.KEY_INTERVIEW_ASSESSMENT_RESULT, gson.toJson(result))
            storage.setString(StorageService.KEY_INTERVIEW_ASSESSMENT_ANSWERS, gson.toJson(_uiState.value.answers))
        }
        pipelineStore.update { state ->
            val flags = state.riskFlags.toMutableList()
            // Any answer that contains an f in either case maps to "f1", so "F-1" gives "f1" and
            // "B1/B2" gives "b1b2". With no answer, the stored visa type is kept.
            val mappedVisaType = _uiState.value.answers.visaType?.let { raw ->
                if (raw.contains("f", ignoreCase = true)) "f1" else "b1b2"
            } ?: state.visaType

            // The first three priority actions become risk flags, replacing ones with the same title and category.
            result.priorityActions.orEmpty().take(3).forEachIndexed { index, priorityAction ->
                val label = priorityAction.action.orEmpty()
                // A blank action is skipped but still uses up its index, so if the second action
                // is blank the earlier flag #2 stays unchanged.
                if (label.isNotBlank()) {
                    val flag = InterviewRiskFlag.make(
                        category = "assess",
                        title = "\u8BC4\u4F30\u4F18\u5148\u9879 #${index + 1}",
                        detail = label,
                        deepLink = InterviewDeepLinkMapper.inferDeepLink(label)
                    )
                    // The titles are numbered by position, so a reassessment overwrites flags #1
                    // to #3 instead of adding duplicates.
                    val existing = flags.indexOfFirst { it.title == flag.title && it.category == flag.category }
                    if (existing >= 0) flags[existing] = flag else flags.add(flag)
                }
            }

            state.copy(
                visaType = mappedVisaType,
                assessDone = true,
                riskFlags = flags
            )
        }
    }

    companion object {
        /**
         * This reads the same key that sets allowDismiss, so callers can check completion without
         * creating the view model.
         */
        fun hasCompleted(storage: StorageService): Boolean =
            storage.getBoolean(StorageService.KEY_HAS_COMPLETED_ASSESSMENT, false)
    }
}
