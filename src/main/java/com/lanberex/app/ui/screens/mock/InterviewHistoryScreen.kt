package com.lanberex.app.ui.screens.mock

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.IMBlue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InterviewHistoryScreen(
    onBack: () -> Unit,
    onOpenReport: (sessionId: String) -> Unit,
    viewModel: InterviewHistoryViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // Reloads each time the screen is shown, so a mock finished meanwhile appears.
    LaunchedEffect(Unit) { viewModel.loadSessions() }
    val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    Scaffold(topBar = {
        TopAppBar(title = { Text("面签记录") }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        })
    }) { padding ->
        if (state.sessions.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("还没有面试记录，完成一次模拟面签后会出现在这里", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                items(state.sessions, key = { it.id }) { s ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onOpenReport(s.id) }.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(s.visaType.uppercase(), style = MaterialTheme.typography.titleMedium)
                            Text(fmt.format(Date(s.dateMs)), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            if (s.predictedResult.isNotEmpty()) Text(predictLabel(s.predictedResult), style = MaterialTheme.typography.bodySmall)
                        }
                        Text("${s.score} 分", color = IMBlue, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    }
                    HorizontalDivider()
                }
            }
        }
    }
}
