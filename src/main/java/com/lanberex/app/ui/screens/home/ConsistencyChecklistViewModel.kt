/*
 * Builds the interview consistency checklist from the stored pipeline state and lets the user tick
 * or untick items. Each item is either one of six fixed template steps or one risk flag from the
 * state, and counts as done if its own state field says so or if its id is in the shared
 * checklistDoneIds list. The exposed items are rebuilt from a fresh store load when the view model
 * is created and after every toggle. Toggling writes through the store's update first and only
 * then refreshes the UI.
 */
package com.lanberex.app.ui.screens.home

import androidx.lifecycle.ViewModel
import com.lanberex.app.data.model.InterviewPipelineState
import com.lanberex.app.data.model.InterviewPipelineStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ConsistencyChecklistViewModel @Inject constructor(
    private val pipelineStore: InterviewPipelineStore,
) : ViewModel() {

    /**
     * Only refresh writes here, and always with a complete rebuilt list.
     */
    private val _uiState = MutableStateFlow(ConsistencyChecklistUiState())
    val uiState: StateFlow<ConsistencyChecklistUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // Items are rebuilt from a fresh load rather than patched, so store changes made by other
        // screens also show up.
        _uiState.update { it.copy(items = buildItems(pipelineStore.load())) }
    }

    fun toggle(id: String) {
        pipelineStore.update { state ->
            val items = buildItems(state)
            // The decision uses items built from the state handed to update, not the cached UI
            // list, so it matches what is being written.
            val target = items.find { it.id == id }
            // An unknown id is treated as not done and gets marked done
            if (target != null && target.done) {
                // Undoing removes the id and unresolves a matching risk flag, but leaves fields
                // such as ds160Done unchanged. Because buildItems also reads those fields, an item
                // whose field is set still shows as done.
                state.copy(
                    checklistDoneIds = state.checklistDoneIds.filterNot { it == id },
                    riskFlags = state.riskFlags.map { flag ->
                        if (flag.id == id) flag.copy(resolved = false) else flag
                    },
                )
            } else {
                // An unknown id not in the list is appended as well, and distinct below keeps each
                // id only once.
                val withDone = state.checklistDoneIds + id
                val resolvedFlags = state.riskFlags.map { flag ->
                    if (flag.id == id) flag.copy(resolved = true) else flag
                }
                var updated = state.copy(
                    checklistDoneIds = withDone.distinct(),
                    riskFlags = resolvedFlags,
                )
                // Only these four template ids also set a state field, and tpl_assess sets
                // assessSkipped rather than assessDone. tpl_mock, tpl_interview_day and risk ids
                // rely on the done-id list alone.
                updated = when (id) {
                    "tpl_ds160" -> updated.copy(ds160Done = true)
                    "tpl_assess" -> updated.copy(assessSkipped = true)
                    "tpl_materials" -> updated.copy(materialsDone = true)
                    "tpl_social" -> updated.copy(socialDone = true)
                    else -> updated
                }
                updated
            }
        }
        // Reloads after the write so uiState reflects the stored result.
        refresh()
    }

    companion object {
        fun buildItems(state: InterviewPipelineState): List<ChecklistUiItem> {
            // Template items always come first and in this fixed order.
            val template = listOf(
                ChecklistUiItem(
                    id = "tpl_assess",
                    title = "完成或跳过准备度评估",
                    detail = "对齐签种、拒签史与出行目的。",
                    deepLink = "assess",
                    done = state.assessDone || state.assessSkipped || state.checklistDoneIds.contains("tpl_assess"),
                ),
                ChecklistUiItem(
                    id = "tpl_ds160",
                    title = "DS-160 自查：目的 / 资金 / 约束力一致",
                    detail = "口述须与表格一致。",
                    deepLink = "ds160",
                    done = state.ds160Done || state.checklistDoneIds.contains("tpl_ds160"),
                ),
                ChecklistUiItem(
                    id = "tpl_materials",
                    title = "材料清单按签种勾选完毕",
                    detail = "护照、确认页、资产/在职等与故事线匹配。",
                    deepLink = "materials",
                    done = state.materialsDone || state.checklistDoneIds.contains("tpl_materials"),
                ),
                ChecklistUiItem(
                    id = "tpl_social",
                    title = "社媒披露与公开内容自查",
                    detail = "DS-160 社媒项如实填写。",
                    deepLink = "social",
                    done = state.socialDone || state.checklistDoneIds.contains("tpl_social"),
                ),
                ChecklistUiItem(
                    id = "tpl_mock",
                    title = "至少完成 1 次完整模拟面签",
                    detail = "根据报告弱点回清单再修。",
                    deepLink = "mock",
                    done = state.mockCompletedCount > 0 || state.checklistDoneIds.contains("tpl_mock"),
                ),
                ChecklistUiItem(
                    id = "tpl_interview_day",
                    title = "填写面签日期（可选，用于提醒）",
                    detail = "D-14 / D-7 / D-1 本地提醒。",
                    deepLink = "interviewDay",
                    done = state.interviewDateMs != null || state.checklistDoneIds.contains("tpl_interview_day"),
                ),
            )
            // Each risk flag becomes an item with its own text and deep link, done when resolved
            // or listed.
            val fromRisks = state.riskFlags.map { flag ->
                ChecklistUiItem(
                    id = flag.id,
                    title = flag.title,
                    detail = flag.detail,
                    deepLink = flag.deepLink,
                    done = flag.resolved || state.checklistDoneIds.contains(flag.id),
                )
            }
            // distinctBy keeps the first item for each id, so a risk flag reusing a template id is
            // dropped, and among duplicate flags only the first remains.
            return (template + fromRisks).distinctBy { it.id }
        }
    }
}
