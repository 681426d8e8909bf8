/*
 * Shows the tips list and the page for a single tip. TipsListScreen collects the ViewModel's
 * uiState and, on each recomposition, picks exactly one of four views: a spinner, an error with
 * retry, an empty note, or the list. Tapping a row passes that TipItem to onTipSelected.
 * TipDetailScreen only renders the TipItem it is given and keeps no state other than its scroll
 * position, so the two screens share nothing but that value.
 */
package com.lanberex.app.ui.screens.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.data.model.TipItem
import com.lanberex.app.ui.theme.IMRedLight

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TipsListScreen(
    onTipSelected: (TipItem) -> Unit,
    viewModel: TipsListViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every uiState emission. state is a delegated local,
    // so the branches below read its fields again instead of smart-casting them.
    val state by viewModel.uiState.collectAsState()
    Scaffold(topBar = { TopAppBar(title = { Text("面签攻略") }) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Branch order sets priority. The spinner shows only while loading with no tips yet,
            // so a reload over an existing list keeps the list visible. An error message beats
            // both the empty note and the list, even when tips are present. Example: isLoading
            // true, three tips, no error gives the list.
            when {
                state.isLoading && state.tips.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state.errorMessage != null -> Column(
                    Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The !! cannot fail here because the branch condition has just checked that
                    // errorMessage is non-null. The delegated state still cannot be smart-cast.
                    Text(state.errorMessage!!, color = MaterialTheme.colorScheme.error)
                    // Retry asks the ViewModel to load again; this screen keeps no retry state of
                    // its own.
                    Button(onClick = { viewModel.loadTips() }) { Text("重试") }
                }
                state.tips.isEmpty() -> Text("暂无攻略", Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onSurfaceVariant)
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    val tips = state.tips
                    // Keys come from each tip's id, so Compose keeps per-row state with the right
                    // tip when the list reorders or changes. LazyColumn requires the keys to be
                    // unique.
                    items(
                        count = tips.size,
                        key = ItemKeyAdapter({ tip -> tip.id }, tips),
                        contentType = ItemContentTypeAdapter(NoContentType, tips),
                    ) { index -> TipItemContent(tips[index], onTipSelected) }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TipDetailScreen(tip: TipItem, onBack: () -> Unit) {
    // The back icon built from onBack is cached with remember and rebuilt only when a different
    // onBack arrives. The cached value is then invoked to draw it.
    Scaffold(topBar = {
        TopAppBar(title = { Text("攻略详情") }, navigationIcon = { remember(onBack) { TipDetailBackButton(onBack) }() })
    }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(tip.title, style = MaterialTheme.typography.titleLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The category chip appears only for a non-empty category. Its tinted background
                // sits under the 6/2 dp padding, so the tint frames the text.
                if (tip.category.isNotEmpty()) Text(
                    tip.category,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.background(IMRedLight, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp)
                )
                // Read time is hidden at zero or below; a value of 5 renders as 5分钟.
                if (tip.readTime > 0) Text(
                    "${tip.readTime}分钟",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The summary is skipped when empty, while the content text below is always rendered.
            if (tip.summary.isNotEmpty()) Text(tip.summary, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(tip.content, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
