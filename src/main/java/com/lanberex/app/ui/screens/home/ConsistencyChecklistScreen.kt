package com.lanberex.app.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsistencyChecklistScreen(
    onNavigate: (deepLink: String) -> Unit,
    onBack: () -> Unit,
    viewModel: ConsistencyChecklistViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // Back from a linked page re-reads the pipeline, so stages finished there show as done.
    LaunchedEffect(Unit) { viewModel.refresh() }
    Scaffold(topBar = {
        TopAppBar(title = { Text("一致性清单") }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        })
    }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            item {
                Text(
                    "已完成 ${state.items.count { it.done }}/${state.items.size}：口述、DS-160、材料须是同一条线。",
                    Modifier.padding(16.dp),
                    color = AppColors.textSecondary
                )
            }
            items(state.items, key = { it.id }) { item ->
                Row(
                    Modifier.fillMaxWidth().clickable { viewModel.toggle(item.id) }.padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(checked = item.done, onCheckedChange = { viewModel.toggle(item.id) })
                    Column(Modifier.weight(1f)) {
                        Text(
                            item.title,
                            style = MaterialTheme.typography.bodyLarge,
                            color = if (item.done) AppColors.textDisabled else AppColors.textPrimary,
                            textDecoration = if (item.done) TextDecoration.LineThrough else null
                        )
                        if (item.detail.isNotEmpty()) Text(item.detail, style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
                    }
                    TextButton(onClick = { onNavigate(item.deepLink) }) { Text("去处理") }
                }
                HorizontalDivider(color = AppColors.divider)
            }
        }
    }
}
