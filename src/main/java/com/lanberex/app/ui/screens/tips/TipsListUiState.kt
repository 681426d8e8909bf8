package com.lanberex.app.ui.screens.tips

import com.lanberex.app.data.model.TipItem

/** 技巧列表 ViewModel 状态。 */
data class TipsListUiState(
    val tips: List<TipItem> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
