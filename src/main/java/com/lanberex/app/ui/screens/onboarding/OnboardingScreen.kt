package com.lanberex.app.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanberex.app.ui.theme.AppColors

private data class OnboardingPage(val icon: ImageVector, val title: String, val body: String)

private val pages = listOf(
    OnboardingPage(Icons.Default.TaskAlt, "一步步准备美签面谈", "从准备度评估到材料清单，首页的六个阶段带你按顺序完成面签准备。"),
    OnboardingPage(Icons.Default.Mic, "AI 模拟面签", "签证官用英文提问，你作答后得到评分报告、风险点和改进建议。"),
    OnboardingPage(Icons.AutoMirrored.Filled.Assignment, "DS-160 与实用工具", "填写指引、表格自查、拒签分析、领事馆信息和面签当天指南，一站备齐。"),
)

/** Shown once before the main app; the last page's button calls onComplete. */
@Composable
fun OnboardingScreen(onComplete: () -> Unit) {
    var index by remember { mutableIntStateOf(0) }
    val page = pages[index]
    val isLast = index == pages.lastIndex
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.background).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier.size(112.dp).background(AppColors.selectedBackground, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(page.icon, contentDescription = null, tint = AppColors.primary, modifier = Modifier.size(56.dp))
        }
        Spacer(Modifier.height(32.dp))
        Text(page.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
        Spacer(Modifier.height(12.dp))
        Text(page.body, style = MaterialTheme.typography.bodyLarge, color = AppColors.textSecondary, textAlign = TextAlign.Center)
        Spacer(Modifier.weight(1f))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            pages.indices.forEach { i ->
                Box(
                    Modifier.size(8.dp).background(if (i == index) AppColors.primary else AppColors.divider, CircleShape)
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = { if (isLast) onComplete() else index++ },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
        ) {
            Text(if (isLast) "开始使用" else "下一步")
        }
    }
}
