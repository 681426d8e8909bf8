/*
 * Screen state for the consulate list, which starts out loading, with no items and no error.
 */
package com.lanberex.app.ui.screens.consulate

import com.lanberex.app.data.model.ConsulateItem

data class ConsulateListUiState(
    val consulates: List<ConsulateItem> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
