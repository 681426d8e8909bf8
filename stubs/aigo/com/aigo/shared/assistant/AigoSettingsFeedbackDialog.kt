/*
 * Stand-in for com.aigo.shared.assistant.AigoSettingsFeedbackDialog of the outside Aigo shared library (not
 * available here): a dialog that shows the WeChat id to contact for feedback, with a copy button.
 */
package com.aigo.shared.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun AigoSettingsFeedbackDialog(wechatId: String, source: String, onDismiss: () -> Unit) {
    val clipboard = LocalClipboardManager.current
    var copied by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("投诉建议") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("添加客服微信，告诉我们你的问题或建议：")
                Text("微信号：$wechatId", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                if (copied) Text("已复制微信号", color = MaterialTheme.colorScheme.primary)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                clipboard.setText(AnnotatedString(wechatId))
                copied = true
            }) { Text("复制微信号") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}
