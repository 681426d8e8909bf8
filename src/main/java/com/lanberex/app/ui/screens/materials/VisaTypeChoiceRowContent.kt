/*
 * Draws two segmented buttons for visa types. Each is selected when uiState's visaType equals its
 * code string, and a click sets that code on the view model.
 */
package com.lanberex.app.ui.screens.materials

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** 材料页「签证类型」行内容 */
internal class VisaTypeChoiceRowContent(
    private val viewModel: MaterialsViewModel,
    private val uiState: State<MaterialsUiState>,
) {
    @Composable
    operator fun invoke(scope: SingleChoiceSegmentedButtonRowScope) {
        scope.SegmentedButton(
            selected = uiState.value.visaType == "b1b2",
            onClick = remember(viewModel) { { viewModel.setVisaType("b1b2") } },
            shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
            label = { GreyText("B1/B2（即将开放）") },
        )
        scope.SegmentedButton(
            selected = uiState.value.visaType == "f1",
            onClick = remember(viewModel) { { viewModel.setVisaType("f1") } },
            shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
            label = { GreyText("F-1（即将开放）") },
        )
    }
}
