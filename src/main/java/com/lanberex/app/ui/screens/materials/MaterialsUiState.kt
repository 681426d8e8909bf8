/*
 * Holds the materials screen's state: the chosen visa type, the fetched checklist, the ids of
 * ticked items, and the loading and error status.
 */
package com.lanberex.app.ui.screens.materials

import com.lanberex.app.data.model.MaterialChecklistItem

data class MaterialsUiState(
    val visaType: String = "b1b2",
    val materials: List<MaterialChecklistItem> = emptyList(),
    val checkedItems: Set<String> = emptySet(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
