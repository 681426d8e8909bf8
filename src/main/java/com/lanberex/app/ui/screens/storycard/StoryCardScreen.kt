/*
 * Edit screen for the interview story card. Each fact gets one field for its value and one for the
 * user's own phrase. The card is loaded into local state once, edited by copying, and written back
 * only when Save is tapped. A second button joins the facts into one sentence, preferring phrases,
 * and has the view model's voice read it aloud. The phrases entered here are what PocketCardScreen
 * later shows in place of the values.
 */
package com.lanberex.app.ui.screens.storycard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.data.model.InterviewStoryCard

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoryCardScreen(
    onBack: () -> Unit,
    model: StoryCardViewModel = hiltViewModel(),
) {
    // remember has no keys, so load() runs once when the screen enters composition. Edits stay in
    // this local state until Save, and are lost if the screen is recreated.
    var card by remember { mutableStateOf(model.load()) }
    Scaffold(
        topBar = { TopAppBar(title = { Text("My Interview Story / 我的申请故事") }, navigationIcon = { IconButton(onBack) { Text("←") } }) },
    ) { p ->
        Column(Modifier.fillMaxSize().padding(p).padding(16.dp).verticalScroll(rememberScrollState())) {
            Text("8 条事实。口述、DS-160、材料必须同一条线。")
            Spacer(Modifier.height(12.dp))
            // Each edit copies the list and replaces only index i, so card gets a new reference
            // and recomposes. The list never changes size here, so i stays valid.
            card.facts.forEachIndexed { i, f ->
                OutlinedTextField(
                    value = f.value,
                    onValueChange = { text ->
                        card = card.copy(facts = card.facts.toMutableList().also { it[i] = f.copy(value = text) })
                    },
                    label = { Text(InterviewStoryCard.factLabel(f)) },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The phrase field is what PocketCardScreen shows in place of the value whenever
                // it is not blank.
                OutlinedTextField(
                    value = f.myPhrase,
                    onValueChange = { text ->
                        card = card.copy(facts = card.facts.toMutableList().also { it[i] = f.copy(myPhrase = text) })
                    },
                    label = { Text("My phrase / 我的说法") },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                )
            }
            // This writes the whole current card. Nothing is saved automatically.
            Button(onClick = { model.save(card) }, modifier = Modifier.fillMaxWidth()) { Text("Save / 保存") }
            // The Save button does not change the card, so the read-aloud button can follow it at
            // any time.
            Spacer(Modifier.height(8.dp))
            // This reads the on-screen card, including edits that have not been saved.
            Button(
                onClick = {
                    // Own phrasing wins; falls back to the raw fact when left blank
                    val line = card.facts.joinToString(". ") {
                        // For example, phrases "A" and "" over values "x" and "B" give "A. B".
                        it.myPhrase.ifBlank { it.value }
                    }
                    // The engine starts on the first tap; the card is read once it is ready.
                    model.voice.prepare { ready -> if (ready) model.voice.speak(line, "officer_b", "practice") }
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("AI reads / AI 读") }
        }
    }
}
