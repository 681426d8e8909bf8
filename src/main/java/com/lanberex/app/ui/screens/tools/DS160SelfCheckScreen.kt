/*
 * Collects a few key DS-160 answers (marital status, relatives in the US, trip purpose, dates,
 * occupation, monthly income), sends them to ToolsViewModel.runDS160Check as one map, and shows
 * the returned score, issues and notes. The form values live in rememberSaveable locals, while
 * loading, result and error state come from viewModel.ui. The submit button, the retry button and
 * the error dialog all act through the view model, so the screen only reads ui and calls its
 * methods. The private helpers at the end turn the score and each issue's severity into the colors
 * and icons declared at the top.
 */
package com.lanberex.app.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.AppColors

// MARK: - DS-160 自查

private val IOSBlue = Color(0xFF007AFF)
/**
 * Green, orange and red carry meaning through scoreColor and severityColor; blue is used for the
 * intro panel and is also the fallback severity color.
 */
private val IOSGreen = Color(0xFF34C759)
private val IOSOrange = Color(0xFFFF9500)
private val IOSRed = Color(0xFFFF3B30)

/**
 * Navigation leaves this screen only through the two callbacks: onBack goes to ToolPage, and
 * onRequireLogin runs only from the auth-error dialog, after dismissError.
 */
@Composable
fun DS160SelfCheckScreen(
    onBack: () -> Unit,
    onRequireLogin: () -> Unit,
    viewModel: ToolsViewModel = hiltViewModel()
) {
    // Every change to isLoading, ds160Result or errorMessage recomposes the whole screen, so the
    // button, the result block and the dialog always match the latest state.
    val ui by viewModel.ui.collectAsState()
    // rememberSaveable keeps the inputs across configuration changes; purpose stores the request
    // key such as "tourism", not the Chinese label.
    var purpose by rememberSaveable { mutableStateOf("tourism") }
    // Dates are free text; nothing here checks the format or that departure comes after arrival,
    // and empty strings are sent as they are.
    var arrival by rememberSaveable { mutableStateOf("") }
    var departure by rememberSaveable { mutableStateOf("") }
    var occupation by rememberSaveable { mutableStateOf("") }
    // Income stays a String end to end and goes into the request as typed, under monthlyIncome.
    var income by rememberSaveable { mutableStateOf("") }
    var marital by rememberSaveable { mutableStateOf("single") }
    var relatives by rememberSaveable { mutableStateOf(false) }
    // The open state is saved as well, so an open dropdown is still open after a rotation.
    var menuOpen by rememberSaveable { mutableStateOf(false) }
    // Each pair is (request key, display label); only keys leave the screen. For example, picking
    // "留学 (F1)" stores "study".
    val purposes = listOf("tourism" to "旅游", "business" to "商务", "family_visit" to "探亲访友", "medical" to "就医", "study" to "留学 (F1)")

    ToolPage("DS-160 自查", onBack = onBack) {
        // 功能说明与隐私提示
        Column(modifier = Modifier.fillMaxWidth()
            .background(IOSBlue.copy(alpha = 0.06f), RoundedCornerShape(12.dp))
            .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Security, null, tint = IOSBlue)
                Spacer(Modifier.width(6.dp))
                Text("AI 一致性自查", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            }
            Text("输入你 DS-160 表格中的关键信息，AI 会检查前后是否矛盾、日期是否合理、职业与收入是否匹配。提交前发现问题，避免面签时被追问。",
                fontSize = 12.sp, color = toolSecondary)
            Row(verticalAlignment = Alignment.Top) {
                Icon(Icons.Filled.Lock, null, Modifier.size(12.dp), tint = IOSGreen)
                Spacer(Modifier.width(4.dp))
                Text("不采集姓名、护照号等证件信息；出行、职业、收入信息经我们服务器发给 Google Gemini 检查，不保存", fontSize = 11.sp, color = IOSGreen)
            }
        }

        // 表单
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("基本情况", fontSize = 15.sp, color = toolSecondary, fontWeight = FontWeight.Bold)
            // ToolSegmented gets the list of key and label pairs plus the current key, and its
            // callback returns the chosen key.
            ToolSegmented("婚姻状况", listOf("single" to "未婚", "married" to "已婚", "divorced" to "离异"), marital) { marital = it }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("在美国有直系亲属", modifier = Modifier.weight(1f), fontSize = 15.sp)
                // relatives is a Boolean, so the request map mixes String and Boolean values.
                Switch(checked = relatives, onCheckedChange = { relatives = it })
            }
            HorizontalDivider()
            Text("出行信息", fontSize = 15.sp, color = toolSecondary, fontWeight = FontWeight.Bold)
            // 目的下拉
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("出行目的", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Box(contentAlignment = Alignment.TopStart) {
                    TextButton(onClick = { menuOpen = true }, modifier = Modifier.background(toolCardBg, RoundedCornerShape(8.dp))) {
                        // Shows the label for the stored key; if the key has no match in purposes,
                        // the button falls back to the tourism label.
                        Text(purposes.find { it.first == purpose }?.second ?: "旅游")
                    }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Choosing an item stores its key and closes the menu in the same click.
                        purposes.forEach { (v, l) -> DropdownMenuItem(text = { Text(l) }, onClick = { purpose = v; menuOpen = false }) }
                    }
                }
            }
            ToolField("入境日期", "2026-08-01", arrival) { arrival = it }
            ToolField("离境日期", "2026-08-15", departure) { departure = it }
            HorizontalDivider()
            Text("职业与收入", fontSize = 15.sp, color = toolSecondary, fontWeight = FontWeight.Bold)
            ToolField("职业 / 职位", "软件工程师", occupation) { occupation = it }
            // numeric = true is passed to ToolField, but income is still held and sent as text.
            ToolField("月收入 (元)", "25000", income, numeric = true) { income = it }
        }

        // The map keys here are the field names the check receives. The button is enabled only
        // when nothing is loading and occupation is not blank, so "  " keeps it disabled, while an
        // empty date or income field does not.
        Button(onClick = {
            viewModel.runDS160Check(mapOf(
                "purpose" to purpose,
                "arrivalDate" to arrival,
                "departureDate" to departure,
                "occupation" to occupation,
                "monthlyIncome" to income,
                "maritalStatus" to marital,
                "hasUsRelatives" to relatives
            ))
        }, enabled = !ui.isLoading && occupation.isNotBlank(),
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary, disabledContainerColor = Color.Gray)) {
            // While loading, the label becomes a spinner, which also blocks double submits because
            // enabled turns false.
            if (ui.isLoading) { CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(20.dp)); Spacer(Modifier.width(8.dp)); Text("AI 正在检查...", color = Color.White) }
            else { Icon(Icons.Filled.Verified, null, tint = Color.White); Spacer(Modifier.width(6.dp)); Text("开始一致性检查", color = Color.White, fontWeight = FontWeight.SemiBold) }
        }

        // 结果
        ui.ds160Result?.let { r ->
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("自查结果", modifier = Modifier.weight(1f), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    // The score text takes its color from scoreColor, so 75 shows orange and 85
                    // green.
                    Text("评分: ${r.overallScore}", fontSize = 20.sp, color = scoreColor(r.overallScore), fontWeight = FontWeight.Bold)
                }
                // Below 80 no banner appears, and only the issues and notes are left to explain
                // the score.
                if (r.overallScore >= 80) {
                    Row(modifier = Modifier.fillMaxWidth().background(IOSGreen.copy(alpha = 0.08f), RoundedCornerShape(10.dp)).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Verified, null, Modifier.size(16.dp), tint = IOSGreen)
                        Spacer(Modifier.width(6.dp)); Text("一致性良好，注意面签时口述信息与表格一致", fontSize = 12.sp)
                    }
                }
                // An empty issues list hides the heading entirely instead of showing an empty
                // section.
                if (r.issues.isNotEmpty()) {
                    Text("发现的问题", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    // Each row's tint, icon and icon color all come from the same severity string,
                    // so one unknown value gives a consistent blue Info row.
                    r.issues.forEach { i ->
                        Row(modifier = Modifier.fillMaxWidth().background(severityColor(i.severity).copy(alpha = 0.06f), RoundedCornerShape(8.dp)).padding(10.dp), verticalAlignment = Alignment.Top) {
                            Icon(severityIcon(i.severity), null, Modifier.size(14.dp), tint = severityColor(i.severity))
                            Spacer(Modifier.width(10.dp))
                            Column { Text(i.field, fontSize = 12.sp, fontWeight = FontWeight.Bold); Text(i.message, fontSize = 12.sp, color = toolSecondary) }
                        }
                    }
                }
                // consistencyNotes is optional; null leaves this card out.
                r.consistencyNotes?.let { notes ->
                    Column(modifier = Modifier.fillMaxWidth().background(toolCardBg, RoundedCornerShape(8.dp)).padding(10.dp)) {
                        Text("一致性提示", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Text(notes, fontSize = 12.sp, color = toolSecondary)
                    }
                }
                // The old result stays on screen during a retry, so this button shows its own
                // small spinner while ui.isLoading is true.
                Button(onClick = viewModel::retryLast, modifier = Modifier.fillMaxWidth().height(40.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = IOSGreen.copy(alpha = 0.15f))) {
                    if (ui.isLoading) CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(14.dp)) else Text("重新检查")
                }
            }
        }
    }

    // The dialog sits outside ToolPage and appears whenever errorMessage is set. An auth error
    // offers re-login (dismiss first, then onRequireLogin) plus cancel; any other error offers
    // only retry. Tapping outside always calls dismissError.
    ui.errorMessage?.let { msg ->
        AlertDialog(onDismissRequest = viewModel::dismissError,
            confirmButton = { if (ui.isAuthError) TextButton(onClick = { viewModel.dismissError(); onRequireLogin() }) { Text("重新登录") } else TextButton(onClick = viewModel::retryLast) { Text("重试") } },
            dismissButton = if (ui.isAuthError) { { TextButton(onClick = viewModel::dismissError) { Text("取消") } } } else null,
            title = { Text("提示") }, text = { Text(msg) })
    }
}

/**
 * 80 and above is green, 60–79 orange, anything lower red; for example 75 is orange and 59 is red.
 * The green banner threshold above uses the same 80 and must move with it.
 */
private fun scoreColor(s: Int) = when { s >= 80 -> IOSGreen; s >= 60 -> IOSOrange; else -> IOSRed }
/**
 * Matching is exact and case-sensitive: "error" is red and "warning" orange, while "Error", "info"
 * or any other value falls to blue.
 */
private fun severityColor(s: String) = when { s == "error" -> IOSRed; s == "warning" -> IOSOrange; else -> IOSBlue }
/**
 * Uses the same branches as severityColor; change both together, or a row's icon and tint will
 * disagree.
 */
private fun severityIcon(s: String) = when { s == "error" -> Icons.Filled.Cancel; s == "warning" -> Icons.Filled.Warning; else -> Icons.Filled.Info }
