/*
 * Holds the DS160 guide screen's sections, loading flag and error text.
 */
package com.lanberex.app.ui.screens.ds160

import com.lanberex.app.data.model.DS160Section

data class DS160GuideUiState(
    val sections: List<DS160Section> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null
)
