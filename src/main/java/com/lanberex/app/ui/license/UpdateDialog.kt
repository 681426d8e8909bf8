/*
 * Shows the optional-update dialog with three choices and reports the choice through callbacks;
 * the caller decides what update, browser download and later actually do. Button labels are kept
 * in top-level lambdas, so each TextButton gets the same content instance on every composition.
 */
package com.lanberex.app.ui.license

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver matches the content slot of Material3 buttons, and one instance is shared
 * across recompositions.
 */
private val updateNowText: @Composable RowScope.() -> Unit = {
    Text("立即更新", fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

/**
 * Smaller, muted text than the primary update action.
 */
private val browserDownloadText: @Composable RowScope.() -> Unit = {
    Text("浏览器下载", fontSize = 13.sp, color = Color(0xFF94A3B8))
}

/**
 * The dismiss label uses the same small size as the browser option, in its own muted colour.
 */
private val remindLaterText: @Composable RowScope.() -> Unit = {
    Text("稍后提醒", fontSize = 13.sp, color = Color(0xFF64748B))
}

/** The optional update: update now, download through the browser, or be reminded later. */
@Composable
fun UpdateDialog(onUpdate: () -> Unit, onBrowserDownload: () -> Unit, onLater: () -> Unit) {
    // Tapping outside or pressing back calls onLater, the same as the dismiss button. The confirm
    // slot stacks update and browser download in a Column.
    AlertDialog(
        onDismissRequest = onLater,
        title = { Text("发现新版本") },
        text = { Text("新版本已发布，建议更新以获得最新的题库和功能。") },
        confirmButton = {
            Column {
                TextButton(onClick = onUpdate, content = updateNowText)
                TextButton(onClick = onBrowserDownload, content = browserDownloadText)
            }
        },
        dismissButton = { TextButton(onClick = onLater, content = remindLaterText) },
    )
}
