package com.lanberex.app.ui.screens.drill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.AppColors
import com.lanberex.app.ui.theme.IMBlueLight

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DailyDrillScreen(
    onBack: () -> Unit,
    onUpgrade: () -> Unit,
    viewModel: DailyDrillViewModel = hiltViewModel(),
) {
    var question by rememberSaveable { mutableStateOf<String?>(null) }
    var limitReached by rememberSaveable { mutableStateOf(false) }
    var done by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (question == null) viewModel.load { q, alreadyDone -> question = q; limitReached = alreadyDone }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text("每日一题") }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        })
    }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            val q = question
            when {
                q == null -> CircularProgressIndicator()
                limitReached -> {
                    Text("今日练习次数已用完", style = MaterialTheme.typography.titleMedium)
                    Text("解锁完整版后可不限次数练习。", color = AppColors.textSecondary)
                    Button(onClick = onUpgrade, modifier = Modifier.fillMaxWidth()) { Text("解锁完整版") }
                }
                else -> {
                    Text("今日问题", color = AppColors.textSecondary, style = MaterialTheme.typography.labelLarge)
                    Text(
                        q,
                        Modifier.fillMaxWidth().background(IMBlueLight, RoundedCornerShape(14.dp)).padding(16.dp),
                        style = MaterialTheme.typography.titleLarge
                    )
                    Text("用英文大声回答，30 秒内说清结论和一个事实。", color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
                    if (done) {
                        Text("今日已完成，连续练习 +1", color = AppColors.success)
                    } else {
                        Button(onClick = { viewModel.markDone(); done = true }, modifier = Modifier.fillMaxWidth()) { Text("我答完了") }
                    }
                }
            }
        }
    }
}
