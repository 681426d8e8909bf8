/*
 * Collects details of a refused visa into saveable local state, shows a note for the chosen
 * refusal code, and sends everything as one nested map to ToolsViewModel.analyzeRejection. The
 * view model's ui flow drives the rest of the screen: isLoading locks the button and changes its
 * label, rejectionResult fills the result cards, and errorMessage opens a dialog that calls
 * dismissError. Inputs are parsed only when the button is pressed, so the form can hold partial or
 * empty text until then.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowCircleDown
import androidx.compose.material.icons.filled.ArrowCircleUp
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.AppColors

/**
 * Red marks the header, the 214(b) note, the primary reason text and factors whose impact is
 * "negative".
 */
private val IOSRed = Color(0xFFFF3B30)
/**
 * Orange is used only by the 221(g) note.
 */
private val IOSOrange = Color(0xFFFF9500)
/**
 * Green is used only for factors whose impact is "positive".
 */
private val IOSGreen = Color(0xFF34C759)

@Composable
fun RejectionAnalysisScreen(onBack: () -> Unit, viewModel: ToolsViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen on every new ui value, so loading, result and error
    // changes show up without any further wiring.
    val ui by viewModel.ui.collectAsState()
    // rememberSaveable keeps each input through configuration changes, and the default strings
    // must match option keys passed to the ToolSegmented calls below so that one option starts
    // selected.
    var visaType by rememberSaveable { mutableStateOf("b1b2") }
    var rejCode by rememberSaveable { mutableStateOf("214b") }
    var interviewRecall by rememberSaveable { mutableStateOf("") }
    // Age and prevRejections are kept as raw strings so that empty or half-typed input can sit in
    // the field; they become numbers only in the onClick map.
    var age by rememberSaveable { mutableStateOf("") }
    var maritalStatus by rememberSaveable { mutableStateOf("single") }
    var occupation by rememberSaveable { mutableStateOf("") }
    var prevRejections by rememberSaveable { mutableStateOf("1") }

    ToolPage("拒签分析", onBack) {
        // Header
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(IOSRed.copy(alpha = 0.06f), RoundedCornerShape(12.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Feedback, contentDescription = null, tint = IOSRed)
                Spacer(Modifier.width(6.dp))
                Text("被拒签了？别慌", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            }
            Text(
                "填写你的拒签信息，AI 会分析具体原因、给出再签策略和等待建议。不同拒签类型的应对方式完全不同。",
                fontSize = 12.sp,
                color = toolSecondary
            )
        }

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            ToolSegmented(
                "签证类型",
                listOf("b1b2" to "B1/B2", "f1" to "F1", "h1b" to "H1B", "j1" to "J1"),
                visaType
            ) { visaType = it }

            ToolSegmented(
                "拒签类型",
                listOf("214b" to "214(b) 约束力不足", "221g" to "221(g) 行政审查", "unknown" to "不确定"),
                rejCode
            ) { rejCode = it }

            // The when has no else branch, so "unknown" shows no note at all.
            when (rejCode) {
                "214b" -> InfoBox(
                    "214(b) — 约束力不足",
                    "最常见的拒签理由。签证官认为你没有充分证明自己会在签证到期前回国。需要补充证明国内约束力（工作、家庭、房产等）。",
                    IOSRed
                )
                "221g" -> InfoBox(
                    "221(g) — 行政审查 (AP)",
                    "签证官需要额外时间审核你的申请。常见于STEM专业、敏感单位背景。不是拒签，通常需要等待2-12周。护照会被收走。",
                    IOSOrange
                )
            }

            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // maxLines = 4 lets the recall field grow to four lines for longer answers.
                ToolField(
                    label = "面签回忆",
                    hint = "尽量回忆签证官问了什么、你怎么回答的",
                    value = interviewRecall,
                    onChange = { interviewRecall = it },
                    maxLines = 4
                )
            }

            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Both fields use weight(1f), so they split the row evenly.
                ToolField("年龄", "25", age, { age = it }, modifier = Modifier.weight(1f), numeric = true)
                ToolField("拒签次数", "1", prevRejections, { prevRejections = it }, modifier = Modifier.weight(1f), numeric = true)
            }

            ToolSegmented(
                "婚姻状况",
                listOf("single" to "未婚", "married" to "已婚", "divorced" to "离异"),
                maritalStatus
            ) { maritalStatus = it }

            ToolField("职业", "自由职业 / 软件工程师 / 学生...", occupation, { occupation = it })
        }

        Button(
            onClick = {
                viewModel.analyzeRejection(
                    mapOf(
                        "visaType" to visaType,
                        "rejectionCode" to rejCode,
                        "interviewRecall" to interviewRecall,
                        "background" to mapOf(
                            "age" to (age.toIntOrNull() ?: 25),
                            "maritalStatus" to maritalStatus,
                            "occupation" to occupation,
                            "previousRejections" to (prevRejections.toIntOrNull() ?: 1)
                        )
                    )
                )
            },
            enabled = !ui.isLoading,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors.primary,
                disabledContainerColor = Color.Gray
            ),
            shape = RoundedCornerShape(14.dp)
        ) {
            Text(if (ui.isLoading) "分析中..." else "开始分析", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }

        // The whole result section is composed only while rejectionResult is non-null.
        ui.rejectionResult?.let { result ->
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(toolCardBg, RoundedCornerShape(12.dp))
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text("分析结果", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    // primaryReason is drawn in red, whatever the analysis found.
                    Text(
                        result.primaryReason,
                        color = IOSRed,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        result.details,
                        color = toolSecondary,
                        fontSize = 12.sp
                    )
                }

                // Each heading is shown only when its list has items, so an empty list leaves no
                // orphan title.
                if (result.factors.isNotEmpty()) {
                    Text("影响因素", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    result.factors.forEach { f ->
                        val iconAndTint = when (f.impact) {
                            "negative" -> Icons.Filled.ArrowCircleDown to IOSRed
                            "positive" -> Icons.Filled.ArrowCircleUp to IOSGreen
                            else -> Icons.Filled.RemoveCircle to Color.Gray
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(iconAndTint.second.copy(alpha = 0.06f), RoundedCornerShape(8.dp))
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(iconAndTint.first, contentDescription = null, modifier = Modifier.size(18.dp), tint = iconAndTint.second)
                            Spacer(Modifier.width(10.dp))
                            Column(Modifier.weight(1f)) {
                                Text(f.factor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                Text(f.note, color = toolSecondary, fontSize = 11.sp)
                            }
                        }
                    }
                }

                if (result.improvements.isNotEmpty()) {
                    Text("再签建议", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    // The index is zero-based and shown as i + 1, so the first suggestion is
                    // labelled 1.
                    result.improvements.forEachIndexed { i, imp ->
                        Row(verticalAlignment = Alignment.Top) {
                            // A fixed 20 dp circle holds the number, so numbers with one or two
                            // digits sit in badges of the same size.
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .background(AppColors.primary, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("${i + 1}", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Color.White)
                            }
                            Spacer(Modifier.width(8.dp))
                            Text(imp, fontSize = 12.sp)
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.primary.copy(alpha = 0.06f), RoundedCornerShape(12.dp))
                        .padding(14.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) pushes the wait column to the right edge of the row.
                    Column(Modifier.weight(1f)) {
                        Text("再签成功率估算", color = toolSecondary, fontSize = 12.sp)
                        // The rate is shown exactly as received with a percent sign added, so a
                        // value of 62 reads "62%", and nothing here limits its range.
                        Text("${result.reapplySuccessRate}%", color = AppColors.primary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text("建议等待", color = toolSecondary, fontSize = 12.sp)
                        // The wait is shown as a number followed by the months label, for example
                        // "6 个月".
                        Text("${result.suggestedWaitMonths} 个月", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }

    // The dialog is drawn outside ToolPage and stays while errorMessage is non-null, so it goes
    // away only when a new ui value no longer carries the message; both the outside-tap dismissal
    // and the OK button call dismissError.
    ui.errorMessage?.let { err ->
        AlertDialog(
            onDismissRequest = viewModel::dismissError,
            confirmButton = { TextButton(onClick = viewModel::dismissError) { Text("好") } },
            title = { Text("提示") },
            text = { Text(err) }
        )
    }
}

@Composable
private fun InfoBox(title: String, desc: String, color: Color) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color.copy(alpha = 0.06f), RoundedCornerShape(10.dp))
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(title, color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Text(desc, color = toolSecondary, fontSize = 11.sp)
    }
}
