/*
 * Renders a consultant contact card. The WeChat id and QR code link are collected from the
 * service's StateFlows, so the card updates when they change. Copying the id puts it on the
 * clipboard, records a tracking event with the page and risk level from ConsultantContext, and
 * switches the card into its copied state. ConsultantReportInfo only feeds the instruction text.
 */
package com.lanberex.app.ui.fullversion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanberex.app.ui.theme.AppColors

/** Where the consultant entry sits: the page (tracking source), the risk tier and the card title. */
data class ConsultantContext(
    val sourcePage: String,
    val riskLevel: String,
    val title: String,
)

/** The report the user asks the consultant about. */
data class ConsultantReportInfo(
    val reportId: String,
    val visaLabel: String,
    val overallScore: Int,
)

/**
 * Consultant contact card: the WeChat id (and QR code link) from the global config, a copy button
 * that also tracks the tap, and the report reference to quote when adding the consultant.
 */
@Composable
fun ConsultantEntryView(context: ConsultantContext, reportInfo: ConsultantReportInfo) {
    /**
     * rememberFullVersionService supplies the service; both values are read through
     * collectAsState, so a changed value recomposes the card.
     */
    val service = rememberFullVersionService()
    val wechatId by service.consultantWechatId.collectAsState()
    val qrUrl by service.consultantQrCodeUrl.collectAsState()
    val clipboard = LocalClipboardManager.current
    val uriHandler = LocalUriHandler.current
    /**
     * Plain remember: the copied state is lost when the card leaves composition or the
     * configuration changes, and the button shows its copy label again.
     */
    var copied by remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxWidth().background(AppColors.selectedBackground, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(context.title, fontWeight = FontWeight.SemiBold, fontSize = 15.sp, color = AppColors.textPrimary)
        // The report id is written into the text so the user can quote it when adding the
        // consultant.
        Text(
            "${reportInfo.visaLabel} · 模拟得分 ${reportInfo.overallScore}。添加顾问微信，备注报告编号 ${reportInfo.reportId}，顾问会结合报告给出建议。",
            fontSize = 12.sp,
            color = AppColors.textSecondary
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("顾问微信：$wechatId", Modifier.weight(1f), fontWeight = FontWeight.Bold, color = AppColors.primary)
            // Every tap copies and tracks again, even after the first copy; copied only changes
            // the labels.
            Button(
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
                onClick = {
                    clipboard.setText(AnnotatedString(wechatId))
                    service.trackConsultantTapped(context.sourcePage, context.riskLevel)
                    copied = true
                }
            ) { Text(if (copied) "已复制" else "复制微信号") }
        }
        // A null or blank QR URL hides the link. Any exception from openUri is swallowed, so a
        // link no app can handle does nothing.
        qrUrl?.takeIf { it.isNotBlank() }?.let { url ->
            TextButton(onClick = { runCatching { uriHandler.openUri(url) } }) { Text("查看顾问二维码") }
        }
        // This hint appears together with the button's copied label.
        if (copied) Text("已复制，打开微信添加好友即可", style = MaterialTheme.typography.bodySmall, color = AppColors.success)
    }
}
