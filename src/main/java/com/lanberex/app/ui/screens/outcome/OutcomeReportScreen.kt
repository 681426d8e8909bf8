/*
 * Shows an optional screen where the user reports their visa interview result by tapping one of
 * four buttons. Each tap hands that option's key to OutcomeViewModel.report, which stores it
 * locally and starts a background submission, and then calls onBack to close the screen.
 */
package com.lanberex.app.ui.screens.outcome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OutcomeReportScreen(
    onBack: () -> Unit,
    model: OutcomeViewModel = hiltViewModel(),
) {
    // Each pair holds the key passed to report first and the button label second, so editing a
    // label never changes the value that is stored or sent.
    val options = listOf(
        "approved" to "通过",
        "refused_214b" to "214(b)",
        "221g" to "221(g)",
        "rescheduled" to "改期",
    )
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("面签结果回报（选做）") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).padding(16.dp)) {
            Text("匿名回报，不含姓名和护照号。样本未满 30 时首页只显示「样本积累中」。")
            Spacer(modifier = Modifier.height(12.dp))
            // The order in each onClick matters: report saves the outcome synchronously before
            // onBack runs, while the network submission continues without being awaited.
            options.forEach { (key, label) ->
                Button(
                    onClick = { model.report(key); onBack() },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                ) { Text(label) }
            }
        }
    }
}
