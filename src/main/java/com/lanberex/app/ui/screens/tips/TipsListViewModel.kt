/*
 * Fetches interview tips from the API into one StateFlow holding the list, loading and error
 * state, which the screen observes. The init block starts the first fetch, and loadTips can be
 * called again to retry. Each call first sets loading and clears the old error.
 */
package com.lanberex.app.ui.screens.tips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 加载面试技巧并维护列表 UI 状态。 */
@HiltViewModel
class TipsListViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TipsListUiState())
    val uiState: StateFlow<TipsListUiState> = _uiState.asStateFlow()

    init {
        loadTips()
    }

    fun loadTips() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // runCatching sends thrown exceptions to onFailure. Network errors and unsuccessful
            // responses both end with loading false and an error message, falling back to 加载失败
            // when none is given.
            runCatching { api.getInterviewTips() }
                .onSuccess { response ->
                    if (response.success) {
                        // Null data shows as an empty list, and the error cleared at the start
                        // stays null.
                        _uiState.update {
                            it.copy(
                                tips = response.data.orEmpty(),
                                isLoading = false,
                            )
                        }
                    } else {
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                errorMessage = response.message ?: "加载失败",
                            )
                        }
                    }
                }
                .onFailure { e ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = e.message ?: "加载失败",
                        )
                    }
                }
        }
    }
}
