/*
 * Fetches one interview report by id and publishes loading, result or error through a single state
 * flow. loadReport launches its request in a coroutine tied to the view model, while freeRoundUsed
 * reads a stored flag synchronously.
 */
package com.lanberex.app.ui.screens.mock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReportDetailViewModel @Inject constructor(
    private val api: ApiService,
    private val pipelineStore: InterviewPipelineStore,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ReportDetailUiState())
    val uiState: StateFlow<ReportDetailUiState> = _uiState.asStateFlow()

    fun freeRoundUsed(): Boolean = pipelineStore.load().freeMockUsed

    fun loadReport(reportId: String) {
        // Empty or whitespace-only ids fail at once without a network call and also clear the
        // initial loading flag.
        if (reportId.isBlank()) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    errorMessage = "报告 ID 无效"
                )
            }
            return
        }
        viewModelScope.launch {
            // Clears any earlier error before fetching; a report loaded earlier stays in state
            // until a new one replaces it.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null
                )
            }
            try {
                val res = api.getInterviewReport(reportId)
                val data = res.data
                // The request counts as failed when success is false or data is null, and throwing
                // sends both cases to the same catch as network errors.
                if (!res.success || data == null) {
                    throw IllegalStateException(res.message ?: "加载报告失败")
                }
                _uiState.update {
                    it.copy(
                        report = data,
                        isLoading = false
                    )
                }
            } catch (e: Throwable) {
                // Any thrown error ends loading and shows its message, or the fixed fallback text
                // when the message is null.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "加载报告失败"
                    )
                }
            }
        }
    }
}
