package com.lanberex.app.ui.screens.ds160

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DS160GuideViewModel @Inject constructor(
    private val api: ApiService,
    private val pipelineStore: InterviewPipelineStore
) : ViewModel() {

    private val _uiState = MutableStateFlow(DS160GuideUiState())
    val uiState: StateFlow<DS160GuideUiState> = _uiState.asStateFlow()

    /**
     * Loading starts when the ViewModel is created, matching the isLoading default of true.
     */
    init {
        loadGuide()
    }

    fun markStageDone() {
        pipelineStore.update {
            it.copy(ds160Done = true)
        }
    }

    fun loadGuide() {
        viewModelScope.launch {
            // Clears the earlier error but keeps old sections, so a retry shows the previous rows
            // while loading.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // An unsuccessful response is thrown here so it ends up in onFailure
            runCatching {
                val response = api.getDS160Guide()
                if (!response.success) {
                    // A null message falls back to the same default text used in onFailure.
                    throw IllegalStateException(response.message ?: "加载失败")
                }
                // Null data counts as success with no sections, not as an error.
                _uiState.update {
                    it.copy(
                        sections = response.data?.sections.orEmpty(),
                        isLoading = false
                    )
                }
            }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
                }
        }
    }
}
