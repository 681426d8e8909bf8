/*
 * Shows one mock-interview report loaded by a view model, hiding parts of it behind a full-version
 * flag. ReportDetailScreen starts the load, then draws a loading spinner, an error message or the
 * report body from the collected UI state. Free users see only the first risk factor and the first
 * Q&A item, plus a locked block where the officer perspective and improvements would be. Each
 * purchase entry point records a paywall source string and passes that string to onOpenPurchase.
 * Private helpers turn scores and predicted-result strings into colours and labels.
 * ReviewPromptOnFirstReport asks for a store review from the report body at most once while its
 * stored counter persists.
 */
package com.lanberex.app.ui.screens.mock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.aigo.shared.service.AigoReviewService
import com.lanberex.app.ui.fullversion.ConsultantContext
import com.lanberex.app.ui.fullversion.ConsultantEntryView
import com.lanberex.app.ui.fullversion.ConsultantReportInfo
import com.lanberex.app.ui.fullversion.FullVersionLockedBlock
import com.lanberex.app.ui.fullversion.rememberFullVersionService
import com.lanberex.app.ui.theme.IMBlue

/**
 * reportId keys the load. onOpenPurchase gets a paywall source: "mock_report_answer",
 * "mock_report_continue", or the same callback is handed to the locked block with
 * "mock_report_rest". onContinuePractice is used only when the paid continue button is not shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportDetailScreen(
    reportId: String,
    onBack: () -> Unit,
    onOpenPurchase: (String) -> Unit = {},
    onContinuePractice: () -> Unit = {},
    viewModel: ReportDetailViewModel = hiltViewModel()
) {
    // Every uiState emission recomposes the screen, and its loading, error and report fields
    // decide which branch below is drawn.
    val state by viewModel.uiState.collectAsState()
    val fullVersion = rememberFullVersionService()
    // hasFullVersion drives all the gating below. When it turns true, the hidden sections appear
    // on the next recomposition without reloading the report.
    val hasFullVersion by fullVersion.hasFullVersion.collectAsState()
    // Keyed on state.report, so the view model is asked again only when a different report object
    // arrives, not on every recomposition. A change inside the view model with no new report
    // leaves this value as it was.
    val freeRoundUsed = remember(state.report) { viewModel.freeRoundUsed() }

    // Runs once for each reportId that enters composition. A different reportId cancels the
    // running effect and loads again.
    LaunchedEffect(reportId) {
        viewModel.loadReport(reportId)
    }

    Scaffold(topBar = {
        TopAppBar(title = { Text("面试报告") }, navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "返回"
                )
            }
        })
    }) { padding ->
        when {
            // Order matters here. isLoading wins even if an error or an older report is also set,
            // and an error wins over a report.
            state.isLoading -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                    Spacer(Modifier.height(12.dp))
                    Text("加载报告中...")
                }
            }

            state.errorMessage != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = state.errorMessage ?: "加载失败",
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }

            else -> {
                // With no loading flag, no error and no report, the content lambda returns early
                // and the scaffold shows only its top bar.
                val report = state.report ?: return@Scaffold
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(14.dp)
                            )
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column {
                            Text("综合评分", style = MaterialTheme.typography.titleMedium)
                            // The overall score is coloured by scoreColor's 70 and 40 cut-offs: 72
                            // is green, 55 orange and 39 red.
                            Text(
                                text = report.overallScore.toString(),
                                color = scoreColor(report.overallScore),
                                style = MaterialTheme.typography.displayLarge
                            )
                        }
                        Text(
                            predictLabel(report.predictedResult),
                            color = predictColor(report.predictedResult),
                            style = MaterialTheme.typography.titleLarge
                        )
                    }

                    if (report.riskFactors.isNotEmpty()) {
                        Text("风险因素评估", style = MaterialTheme.typography.titleMedium)
                        // Free tier: show only the first risk factor
                        val risksToShow = if (hasFullVersion) report.riskFactors else report.riskFactors.take(1)
                        risksToShow.forEach { risk ->
                            val c = when {
                                // Risk colours use their own 80/60 cut-offs, unlike scoreColor. A
                                // score of 75 is amber here but would be green under scoreColor.
                                risk.score >= 80 -> Color(0xFF10B981)
                                risk.score >= 60 -> Color(0xFFF59E0B)
                                else -> Color(0xFFEF4444)
                            }
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        Color(0xFFF2F2F7),
                                        RoundedCornerShape(10.dp)
                                    )
                                    .padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        risk.factor,
                                        modifier = Modifier.weight(1f),
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                    Text(
                                        "${risk.score}/100",
                                        color = c,
                                        style = MaterialTheme.typography.labelMedium
                                    )
                                }
                                // coerceIn keeps the bar inside its 0..1 range: 130 draws full and
                                // -5 draws empty, while the text above still prints the raw score.
                                LinearProgressIndicator(
                                    progress = { risk.score.coerceIn(0, 100) / 100f },
                                    modifier = Modifier.fillMaxWidth(),
                                    color = c
                                )
                                // An empty note adds no text row, so spacedBy adds no extra 6dp
                                // gap for it.
                                if (risk.note.isNotEmpty()) {
                                    Text(
                                        risk.note,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                        }
                    }

                    // Free users never see the officer perspective, even when it is present; the
                    // locked block further down names it instead.
                    if (hasFullVersion && report.officerPerspective.isNotEmpty()) {
                        SectionCard("签证官视角", report.officerPerspective)
                    }

                    if (report.questionAnalysis.isNotEmpty()) {
                        Text("问答分析", style = MaterialTheme.typography.titleMedium)
                        // Free tier: show only the first Q&A item
                        val qaToShow = if (hasFullVersion) report.questionAnalysis else report.questionAnalysis.take(1)
                        qaToShow.forEach { q ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(10.dp)
                                    )
                                    .padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(
                                        "Q: ${q.question}",
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                    // Question scores are out of 10 and are multiplied by 10 to
                                    // fit scoreColor's range. So 7/10 becomes 70 and is green,
                                    // 4/10 becomes 40 and is orange, and 3/10 is red.
                                    Text(
                                        "${q.score}/10",
                                        color = scoreColor(q.score * 10),
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                                Text(
                                    "A: ${q.answer}",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                                if (q.feedback.isNotEmpty()) {
                                    Text(
                                        q.feedback,
                                        color = Color(0xFFFF9800),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                                // Free users get an unlock button when a best answer exists; it
                                // logs the paywall source and opens purchase with the same string.
                                // Full-version users see the answer itself. With no best answer,
                                // neither is drawn.
                                if (q.bestAnswer.isNotEmpty() && !hasFullVersion) {
                                    TextButton(onClick = {
                                        fullVersion.trackPaywallOpened("mock_report_answer")
                                        onOpenPurchase("mock_report_answer")
                                    }) {
                                        Text("解锁最佳答案 →")
                                    }
                                } else if (q.bestAnswer.isNotEmpty()) {
                                    Text(
                                        "推荐: ${q.bestAnswer}",
                                        color = IMBlue,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                        }
                    }

                    // Free users get a locked block in place of the remaining sections.
                    if (!hasFullVersion) {
                        FullVersionLockedBlock(
                            title = "签证官视角、其余题目分析和改进建议",
                            source = "mock_report_rest",
                            onOpenPurchase = onOpenPurchase
                        )
                    }

                    // Improvements appear only for full-version users with a non-empty list, and
                    // each line gets its own lightbulb row.
                    if (hasFullVersion && report.improvements.isNotEmpty()) {
                        Text("改进建议", style = MaterialTheme.typography.titleMedium)
                        report.improvements.forEach { line ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // A null contentDescription marks the icon as decorative, so
                                // accessibility services skip it.
                                Icon(
                                    Icons.Filled.Lightbulb,
                                    contentDescription = null,
                                    tint = Color(0xFFFF9800),
                                    modifier = Modifier.padding(top = 2.dp)
                                )
                                Text(line, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }

                    // Risk level for the consultant copy is derived from the overall score.
                    val riskForCopy = when {
                        // These are the same 80/60 cut-offs as the risk-factor colours: 85 gives
                        // "low", 65 "medium" and 59 "high". The title below switches at 80 as
                        // well, so it changes together with "low".
                        report.overallScore >= 80 -> "low"
                        report.overallScore >= 60 -> "medium"
                        else -> "high"
                    }
                    // report.id may be null, and in that case the reportId this screen was opened
                    // with is sent instead.
                    ConsultantEntryView(
                        context = ConsultantContext(
                            sourcePage = "mock_report",
                            riskLevel = riskForCopy,
                            title = if (report.overallScore >= 80) "面签前想再确认一下？"
                                    else "面签把握不大？让顾问帮你看看"
                        ),
                        reportInfo = ConsultantReportInfo(
                            reportId = report.id ?: reportId,
                            visaLabel = "美签面签",
                            overallScore = report.overallScore
                        )
                    )

                    // Ask for a store review the first time a report is read.
                    ReviewPromptOnFirstReport()

                    // The paid button replaces plain continue-practice only for free users whose
                    // free round is used. Free users with a round left, and all full-version
                    // users, get onContinuePractice.
                    if (!hasFullVersion && freeRoundUsed) {
                        Button(
                            onClick = {
                                fullVersion.trackPaywallOpened("mock_report_continue")
                                onOpenPurchase("mock_report_continue")
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                        ) {
                            Text("继续练习 · 完整版")
                        }
                    } else {
                        OutlinedButton(
                            onClick = onContinuePractice,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                        ) {
                            Text("继续练习")
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

/**
 * A titled card on surfaceVariant; here it is used only for the officer-perspective text.
 */
@Composable
private fun SectionCard(title: String, content: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(14.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(
            content,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Green at 70 and above, orange from 40 to 69, red below 40. Callers pass either the 0..100
 * overall score or a question score times ten.
 */
private fun scoreColor(score: Int): Color = when {
    score >= 70 -> Color(0xFF4CAF50)
    score >= 40 -> Color(0xFFFF9800)
    else -> Color(0xFFF44336)
}

/**
 * A case-insensitive substring match with "approved" checked first, so a value holding both words
 * counts as approved. For example, "Likely APPROVED" gives 可能通过, while anything else, including an
 * empty string, gets the uncertain label.
 */
internal fun predictLabel(result: String): String = when {
    result.contains("approved", ignoreCase = true) -> "可能通过"
    result.contains("rejected", ignoreCase = true) -> "可能拒签"
    else -> "结果不确定"
}

/**
 * Uses the same matching order as predictLabel, so label and colour always agree: approved is
 * green, rejected is red and anything else is orange.
 */
private fun predictColor(result: String): Color = when {
    result.contains("approved", ignoreCase = true) -> Color(0xFF4CAF50)
    result.contains("rejected", ignoreCase = true) -> Color(0xFFF44336)
    else -> Color(0xFFFF9800)
}

/**
 * Requests a store review on the first report view, provided the app was installed at least
 * three days ago, after a 1.5s delay. The persisted view counter makes this happen only once.
 * The request is also tracked as `review_requested`.
 */
@Composable
private fun ReviewPromptOnFirstReport() {
    // The context is needed for the preferences, the package info and the search for the hosting
    // Activity.
    val context = androidx.compose.ui.platform.LocalContext.current
    val fullVersion = rememberFullVersionService()
    // Keyed on Unit, so this runs each time the report body enters composition. If a later load
    // passes through the loading branch and the body returns, it runs and counts again.
    LaunchedEffect(Unit) {
        val prefs = context.getSharedPreferences("zhenggai_review", android.content.Context.MODE_PRIVATE)
        // The counter is stored before any other check, so only the view that takes it from 0 to 1
        // goes on. Every later view returns at the next line, even if no prompt was ever shown.
        val viewed = prefs.getInt("report_views", 0) + 1
        prefs.edit().putInt("report_views", viewed).apply()
        if (viewed != 1) return@LaunchedEffect
        // If package info cannot be read, the install time falls back to now. The elapsed time is
        // then zero, so the three-day check below returns without prompting.
        val installTime = try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (_: Throwable) { System.currentTimeMillis() }
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; the 3L literal keeps the product in Long
        // arithmetic.
        val threeDaysMs = 3L * 24 * 60 * 60 * 1000
        if (System.currentTimeMillis() - installTime < threeDaysMs) return@LaunchedEffect

        // Walks the ContextWrapper chain through baseContext until a non-wrapper yields null, and
        // takes the first Activity found. If the chain holds no Activity, no review is requested.
        val activity = generateSequence(context) { (it as? android.content.ContextWrapper)?.baseContext }
            .filterIsInstance<android.app.Activity>().firstOrNull() ?: return@LaunchedEffect
        // delay is cancellable. If the report body leaves composition within 1.5s, the effect is
        // cancelled and neither the prompt nor the tracking call runs, although the counter is
        // already stored.
        kotlinx.coroutines.delay(1500)
        AigoReviewService.promptIfEligible(activity)
        // Logged after promptIfEligible returns, with no check here of what that call did.
        fullVersion.trackReviewRequested("first_report_read")
    }
}
