/*
 * Wraps the checklist rows and starts with an empty list.
 */
package com.lanberex.app.ui.screens.home

data class ConsistencyChecklistUiState(
    val items: List<ChecklistUiItem> = emptyList()
)
