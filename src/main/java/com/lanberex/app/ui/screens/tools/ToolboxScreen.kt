/*
 * Builds the toolbox screen as one vertically scrolling column of a large title, four section
 * headers and eight tool rows. The screen holds no state and performs no navigation itself. Each
 * of its eight callback parameters is passed to exactly one row, so the caller decides what every
 * tap does. Section headers come from the private Header helper, and the rows come from
 * ToolEntryRow.
 */
package com.lanberex.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.FindInPage
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.SettingsBackupRestore
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanberex.app.ui.theme.AppColors

/**
 * Adding a tool means adding a callback parameter here and a matching ToolEntryRow call below,
 * because rows only receive the lambdas passed into this function.
 */
@Composable
fun ToolboxScreen(
    onOpenMaterials: () -> Unit,
    onOpenSocialAudit: () -> Unit,
    onOpenDS160SelfCheck: () -> Unit,
    onOpenDayGuide: () -> Unit,
    onOpenConsulates: () -> Unit,
    onOpenRejection: () -> Unit,
    onOpenQuiz: () -> Unit,
    onOpenTips: () -> Unit
) {
    // verticalScroll is applied before padding, so the padding sits inside the scrolled content
    // and the 32.dp bottom gap appears only after the last row. spacedBy(16.dp) separates every
    // child, and Header adds 8.dp of top padding, so a section header sits 16 + 8 = 24.dp below
    // the item above it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(top = 12.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Large title
        Text("工具箱", fontSize = 34.sp, fontWeight = FontWeight.Bold)

        // --- Section 1: 面签核心工具 ---
        Header("面签核心工具", Icons.Filled.Star)
        // Each row takes a title, a subtitle, an icon, a colour and its callback in that order.
        // Rows appear in the same order as their calls.
        ToolEntryRow("材料清单", "根据签证类型自动生成并逐项勾选", Icons.Filled.Checklist, Color(0xFF007AFF), onOpenMaterials)
        ToolEntryRow("社交媒体自查", "AI 检测社交媒体敏感内容，避免 6(c)(i) 拒签", Icons.Filled.Visibility, Color(0xFFAF52DE), onOpenSocialAudit)
        ToolEntryRow("DS-160 自查", "AI 检查表格一致性，发现矛盾和风险", Icons.Filled.FindInPage, Color(0xFFFF9500), onOpenDS160SelfCheck)

        // --- Section 2: 面签当天 ---
        Header("面签当天", Icons.Filled.EventAvailable)
        ToolEntryRow("面签日全流程", "从出门到面签后，每一步都有指引", Icons.Filled.Assignment, Color(0xFF34C759), onOpenDayGuide)
        ToolEntryRow("使领馆信息", "5个使领馆的地址、交通、寄存点", Icons.Filled.AccountBalance, Color(0xFF30B0C7), onOpenConsulates)

        // --- Section 3: 面签后 ---
        Header("面签后", Icons.Filled.SettingsBackupRestore)
        ToolEntryRow("拒签分析", "AI 分析 214(b)/221(g) 拒签原因和再签策略", Icons.Filled.Feedback, Color(0xFFFF3B30), onOpenRejection)

        // --- Section 4: 其他 ---
        Header("其他工具", Icons.Filled.Build)
        ToolEntryRow("签证类型测评", "5个问题确定你该申请哪种美签", Icons.Filled.Help, Color(0xFF5856D6), onOpenQuiz)
        ToolEntryRow("面签攻略", "各类签证的面签技巧和经验分享", Icons.Filled.Lightbulb, Color(0xFFFFCC00), onOpenTips)
    }
}

/**
 * Draws one section label as a small icon followed by bold text on a single row.
 */
@Composable
private fun Header(title: String, icon: ImageVector) {
    Row(
        modifier = Modifier.padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description leaves the icon without a spoken label, so the title text
        // beside it is what identifies the section.
        Icon(icon, null, modifier = Modifier.size(12.dp), tint = AppColors.primary)
        Spacer(Modifier.width(6.dp))
        // The icon is tinted with AppColors.primary, while the title uses toolSecondary, so the
        // two can differ in colour.
        Text(title, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = toolSecondary)
    }
}
