/*
 * Keeps the materials checklist screen's state in a StateFlow that the UI observes. It loads the
 * checklist from the API for the selected visa type and tracks which item ids are checked.
 * Switching the visa type clears the checks and starts a new load, cancelling any load still
 * running. The shared pipeline store gets materialsDone set when every item is checked or when
 * markStageDone is called.
 */
package com.lanberex.app.ui.screens.materials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MaterialsViewModel @Inject constructor(
    private val api: ApiService,
    private val pipelineStore: InterviewPipelineStore,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MaterialsUiState())
    val uiState: StateFlow<MaterialsUiState> = _uiState.asStateFlow()

    init {
        loadMaterials("b1b2")
    }

    fun setVisaType(visaType: String) {
        // Choosing the current type again returns early, which keeps the checks and skips a
        // reload.
        if (_uiState.value.visaType == visaType) return
        // Checks are cleared before reloading so ids ticked under the old type do not carry over
        // to the new list.
        _uiState.update { it.copy(visaType = visaType, checkedItems = emptySet()) }
        loadMaterials(visaType)
    }

    fun toggleItem(id: String) {
        _uiState.update { state ->
            val newChecked = if (id in state.checkedItems)
                // With checked {a}, toggling a gives {} and toggling b gives {a, b}.
                state.checkedItems - id else state.checkedItems + id
            // 当所有材料都勾选完毕时，标记材料阶段完成
            if (state.materials.isNotEmpty() && newChecked.size >= state.materials.size) {
                // With three materials and two checked, ticking a third gives 3 >= 3 and sets the
                // flag. Unticking later leaves it set.
                pipelineStore.update { it.copy(materialsDone = true) }
            }
            state.copy(checkedItems = newChecked)
        }
    }

    fun markStageDone() {
        // Sets the flag no matter how many items are checked.
        pipelineStore.update { it.copy(materialsDone = true) }
    }

    /** The running load; a newer visa type cancels it so a late answer cannot overwrite its list. */
    private var loadJob: Job? = null

    private fun loadMaterials(visaType: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Raises the loading flag and clears any old error before the request starts.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                val response = api.getMaterialsChecklist(visaType)
                // A successful response with null data becomes an empty list. Otherwise it throws
                // with the server message, or the fallback text, and onFailure handles it.
                if (response.success) response.data ?: emptyList()
                else throw IllegalStateException(response.message ?: "加载失败")
            }.onSuccess { list ->
                _uiState.update { it.copy(isLoading = false, materials = list) }
            }.onFailure { err ->
                if (err is CancellationException) throw err
                // Cancellation was rethrown above, so a replaced load shows no error. Any other
                // failure empties the list and shows its message.
                _uiState.update {
                    it.copy(isLoading = false, errorMessage = err.message, materials = emptyList())
                }
            }
        }
    }
}
