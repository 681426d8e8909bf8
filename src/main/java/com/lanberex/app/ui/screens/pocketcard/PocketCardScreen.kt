/*
 * Shows the saved interview story card as a read-only list of large tiles, one for each fact that
 * has something written. PocketCardViewModel reads the card once, when the screen enters
 * composition. Facts that are entirely blank are dropped. Each remaining tile shows the fact's
 * label and the user's own phrase, or the raw value when no phrase was written. When nothing is
 * left to show, the screen instead tells the user to fill in the story card first.
 */
package com.lanberex.app.ui.screens.pocketcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.AppColors
import com.lanberex.app.ui.theme.IMBlueLight

/** Interview-day cheat card: each story fact in the user's own phrasing, large enough to glance at. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PocketCardScreen(
    onBack: () -> Unit,
    viewModel: PocketCardViewModel = hiltViewModel(),
) {
    // remember has no keys, so the store is read only once per visit. Edits saved in
    // StoryCardScreen appear only after this screen leaves composition and is shown again.
    val card = remember { viewModel.load() }
    Scaffold(topBar = {
        TopAppBar(title = { Text("口袋卡") }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        })
    }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Facts with neither a value nor a phrase are left off the card.
            val facts = card?.facts.orEmpty().filter { it.myPhrase.isNotBlank() || it.value.isNotBlank() }
            // This branch covers both a missing card (null) and a card whose facts are all blank.
            if (facts.isEmpty()) {
                Text("还没有填写故事卡。先在「故事卡」里写下 8 条事实和你的说法，这里会生成面签当天用的口袋卡。", color = AppColors.textSecondary)
            } else {
                Text("面签当天：先给结论，再补一个事实。", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                // Facts keep the order they have in the saved card.
                facts.forEach { f ->
                    Column(Modifier.fillMaxWidth().background(IMBlueLight, RoundedCornerShape(12.dp)).padding(14.dp)) {
                        Text(f.label, color = AppColors.primary, style = MaterialTheme.typography.labelLarge)
                        // After the filter, at least one of the two fields has text, so a tile is
                        // never empty. For example, phrase "  " over value "B" shows "B".
                        Text(f.myPhrase.ifBlank { f.value }, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    }
                }
            }
        }
    }
}
