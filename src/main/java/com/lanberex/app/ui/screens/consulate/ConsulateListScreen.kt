package com.lanberex.app.ui.screens.consulate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.data.model.ConsulateItem
import com.lanberex.app.ui.theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsulateListScreen(
    onBack: () -> Unit,
    viewModel: ConsulateListViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    Scaffold(topBar = {
        TopAppBar(title = { Text("使领馆信息") }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        })
    }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                state.isLoading && state.consulates.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state.errorMessage != null && state.consulates.isEmpty() -> Column(
                    Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text("加载失败", color = MaterialTheme.colorScheme.error)
                    if (state.errorMessage != "加载失败") Text(state.errorMessage!!, style = MaterialTheme.typography.bodySmall)
                    Button(onClick = { viewModel.loadConsulates() }) { Text("重试") }
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(state.consulates, key = { it.id }) { ConsulateCard(it) }
                }
            }
        }
    }
}

@Composable
private fun ConsulateCard(c: ConsulateItem) {
    Column(
        Modifier.fillMaxWidth().background(AppColors.background, RoundedCornerShape(12.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(c.name, style = MaterialTheme.typography.titleMedium)
        if (c.city.isNotEmpty()) Text(c.city, color = AppColors.primary, style = MaterialTheme.typography.labelMedium)
        if (c.address.isNotEmpty()) Text("地址：${c.address}", style = MaterialTheme.typography.bodySmall)
        if (c.phone.isNotEmpty()) Text("电话：${c.phone}", style = MaterialTheme.typography.bodySmall)
        if (c.coverageProvinces.isNotEmpty()) Text("受理地区：${c.coverageProvinces.joinToString("、")}", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
        if (c.directions.isNotEmpty()) Text("交通：${c.directions}", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
    }
}
