/*
 * Shows a scrollable page of plain text that PolicyRadarViewModel supplies. A local text state
 * starts as a loading placeholder. A one-time effect asks the view model to load, and its callback
 * overwrites that state, which makes Compose redraw the column. The top bar's back button only
 * calls onBack, so the caller handles navigation.
 */
package com.lanberex.app.ui.screens.policy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PolicyRadarScreen(
    onBack: () -> Unit,
    model: PolicyRadarViewModel = hiltViewModel()
) {
    // Kept with remember, so the text survives recomposition but not leaving the screen. The load
    // callback replaces it once.
    var body by remember { mutableStateOf("加载中…") }
    // Keyed on Unit, so load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.load { body = it } }

    Scaffold(topBar = {
        TopAppBar(title = { Text("新规雷达") }, navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Outlined.ArrowBack, null) } })
    }) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) { Text(body) }
    }
}
