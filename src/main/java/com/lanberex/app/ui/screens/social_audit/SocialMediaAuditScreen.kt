/*
 * A static checklist for the user to review their social media accounts before the interview,
 * followed by a button that records the stage as done. The list is a fixed set of strings shown
 * numbered in order. The button calls the view model's markStageDone, then flips a saveable flag
 * that shows a short confirmation line.
 */
package com.lanberex.app.ui.screens.social_audit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.AppColors

/**
 * These are shown in list order. The number shown is index plus one.
 */
private val auditPoints = listOf(
    "列出近 5 年用过的社交媒体账号（微信、微博、抖音、小红书、Instagram 等），DS-160 社媒一栏如实填写。",
    "核对公开内容与申请目的、职业、行程是否一致，例如旅游签却发过在美找工作的帖子。",
    "留意涉及非法打工、移民倾向或极端言论的帖子、转发和评论。",
    "不要为了\"显得安全\"而漏填账号：隐瞒比内容本身更容易触发拒签。",
    "面签被问到社媒时，回答与 DS-160 填写保持一致。",
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SocialMediaAuditScreen(viewModel: SocialMediaAuditViewModel = hiltViewModel()) {
    // rememberSaveable keeps the confirmation through rotation and recreation. A new visit starts
    // with it hidden, whatever the view model recorded.
    var marked by rememberSaveable { mutableStateOf(false) }
    Scaffold(topBar = { TopAppBar(title = { Text("社交媒体自查") }) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("签证官会核对 DS-160 社媒披露与公开内容。逐条自查：", style = MaterialTheme.typography.bodyMedium)
            auditPoints.forEachIndexed { i, point ->
                Row(
                    Modifier.fillMaxWidth().background(AppColors.background, RoundedCornerShape(10.dp)).padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The index starts at zero, so one is added for display.
                    Text("${i + 1}.", color = AppColors.primary, style = MaterialTheme.typography.bodyMedium)
                    Text(point, style = MaterialTheme.typography.bodyMedium)
                }
            }
            // Every tap calls markStageDone again. marked only controls the confirmation text.
            Button(onClick = { viewModel.markStageDone(); marked = true }, modifier = Modifier.fillMaxWidth()) {
                Text("我已完成社媒自查")
            }
            // This shows only after a tap on this visit, not from any stored state.
            if (marked) Text("已记录：社媒阶段完成", color = AppColors.success, style = MaterialTheme.typography.bodySmall)
        }
    }
}
