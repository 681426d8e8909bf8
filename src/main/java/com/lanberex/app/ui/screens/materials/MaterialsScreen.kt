package com.lanberex.app.ui.screens.materials

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.data.model.MaterialChecklistItem
import com.lanberex.app.ui.theme.AppColors

/** Grey label text, as used for the "即将开放" labels of the materials page. */
@Composable
fun GreyText(text: String) {
    Text(text, color = AppColors.textDisabled)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MaterialsScreen(viewModel: MaterialsViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val required = state.materials.filter { it.required }
    val optional = state.materials.filterNot { it.required }
    Scaffold(topBar = { TopAppBar(title = { Text("材料清单") }) }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            item { MaterialsStageContent(viewModel, uiState)(this) }
            state.errorMessage?.let { msg ->
                item { Text(msg, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
            }
            if (state.materials.isNotEmpty()) {
                item {
                    Text(
                        "已勾选 ${state.checkedItems.count { id -> state.materials.any { it.id == id } }}/${state.materials.size}",
                        Modifier.padding(horizontal = 16.dp),
                        color = AppColors.textSecondary
                    )
                }
            }
            if (required.isNotEmpty()) {
                item { SectionHeader("必备材料") }
                items(required, key = { it.id }) { item ->
                    MaterialRow(item, item.id in state.checkedItems, ChecklistItemToggle(viewModel, item))
                }
            }
            if (optional.isNotEmpty()) {
                item { SectionHeader("补充材料") }
                items(optional, key = { it.id }) { item ->
                    MaterialRow(item, item.id in state.checkedItems, ChecklistItemToggle(viewModel, item))
                }
            }
        }
    }
}

@Composable
private fun SectionHeader(title: String) {
    Text(title, Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp), style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun MaterialRow(item: MaterialChecklistItem, checked: Boolean, onToggle: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(checked = checked, onCheckedChange = { onToggle() })
        Column(Modifier.weight(1f)) {
            Text(item.name, style = MaterialTheme.typography.bodyLarge)
            if (item.tips.isNotEmpty()) Text(item.tips, style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
        }
    }
    HorizontalDivider(color = AppColors.divider)
}
