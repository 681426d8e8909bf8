package com.lanberex.app.ui.screens.ds160

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.data.model.DS160Field
import com.lanberex.app.ui.theme.IMRed

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DS160GuideScreen(
    onSelfCheck: () -> Unit,
    viewModel: DS160GuideViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    Scaffold(topBar = {
        TopAppBar(title = { Text("DS-160 填写指南") }, actions = { TextButton(onClick = onSelfCheck) { Text("AI 自查") } })
    }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The old rows stay visible while a retry loads; the spinner covers only the empty case.
            if (state.isLoading && state.sections.isEmpty()) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            } else if (state.errorMessage != null && state.sections.isEmpty()) {
                Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("加载失败", color = MaterialTheme.colorScheme.error)
                    if (state.errorMessage != "加载失败") Text(state.errorMessage!!, style = MaterialTheme.typography.bodySmall)
                    Button(onClick = { viewModel.loadGuide() }) { Text("重试") }
                }
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    state.sections.forEach { section ->
                        item(key = "section_${section.id}") {
                            // Shows titleZh first and title in parentheses, e.g. titleZh "A", title "B" gives "A (B)".
                            Text(text = "${section.titleZh} (${section.title})", modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
                        }
                        items(section.fields, key = { "${section.id}_${it.id ?: it.label}" }, contentType = { null }) { field ->
                            FieldCard(field)
                        }
                    }
                    item(key = "stage_done") {
                        // Keyed on viewModel, so the same onClick lambda survives recomposition.
                        Button(onClick = remember(viewModel) { { viewModel.markStageDone() } }, modifier = Modifier.fillMaxWidth().padding(all = 16.dp)) {
                            Text("我已完成 DS-160")
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun FieldCard(field: DS160Field) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text("${field.labelZh} · ${field.label}", style = MaterialTheme.typography.titleSmall)
        if (field.instruction.isNotEmpty()) Text(field.instruction, style = MaterialTheme.typography.bodyMedium)
        if (field.example.isNotEmpty()) Text("示例：${field.example}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        field.warnings.forEach { Text("⚠ $it", style = MaterialTheme.typography.bodySmall, color = IMRed) }
    }
}
