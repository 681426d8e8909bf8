/*
 * Fetches the consulate list from the API and publishes it as a read-only StateFlow of
 * ConsulateListUiState. A load starts when the ViewModel is created and can be run again. Each run
 * first sets loading and clears the old error, then stores the data or an error message.
 */
package com.lanberex.app.ui.screens.consulate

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

@HiltViewModel
class ConsulateListViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ConsulateListUiState())
    val uiState: StateFlow<ConsulateListUiState> = _uiState.asStateFlow()

    init {
        loadConsulates()
    }

    fun loadConsulates() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                val resp = api.getConsulateList()
                if (resp.success) {
                    _uiState.update { it.copy(consulates = resp.data.orEmpty(), isLoading = false) }
                } else {
                    // A non-success reply is thrown so that onFailure handles it the same way as a
                    // network error. It shows the reply's message, or a fixed fallback text when
                    // there is none.
                    throw IllegalStateException(resp.message ?: "加载失败")
                }
            }.onFailure { e ->
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
            }
        }
    }
}
