/*
 * Renders the materials stage as one lazy-list item: a full-width stage-done button, a visa type
 * heading, a two-option segmented row and, while loading, a centered progress spinner. It reads
 * uiState.value during composition, so changes to that State recompose this content. Clicks go
 * straight to the view model, and the visa choices are delegated to VisaTypeChoiceRowContent.
 */
package com.lanberex.app.ui.screens.materials

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 材料阶段整体内容 */
internal class MaterialsStageContent(
    private val viewModel: MaterialsViewModel,
    private val uiState: State<MaterialsUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label is drawn with GreyText, but no enabled flag is passed, so each click still
            // calls markStageDone.
            Button(
                onClick = { viewModel.markStageDone() },
                modifier = Modifier.fillMaxWidth(),
            ) { GreyText("标记材料阶段完成（即将开放）") }

            Spacer(modifier = Modifier.height(12.dp))
            Text("签证类型", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                // The row's receiver is passed on because SegmentedButton is an extension on that
                // scope and can only be called inside the row.
                VisaTypeChoiceRowContent(viewModel, uiState).invoke(scope = this)
            }
            // The spinner's spacer sits inside this branch, so no gap is left below the choices
            // once isLoading turns false.
            if (uiState.value.isLoading) {
                Spacer(modifier = Modifier.height(12.dp))
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
        }
    }
}
