/*
 * Shows a server-driven popup as an AlertDialog and reports every event through callbacks; it does
 * no tracking or navigation itself.
 */
package com.lanberex.app.ui.components

import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.lanberex.app.data.network.AdPopup

/**
 * The operational popup. Its display is reported once per popup id; the action button reports a
 * click and opens the deep link if there is one, else the web link.
 */
@Composable
fun AdPopupDialog(
    popup: AdPopup,
    onDismiss: () -> Unit,
    onOpenDeepLink: (Uri) -> Unit,
    onOpenLink: (Uri) -> Unit,
    onDisplayed: (String) -> Unit,
    onTrack: (String) -> Unit,
) {
    // Keyed on the id, so recomposition does not report the popup again, but a popup with a new id
    // is reported.
    LaunchedEffect(popup.id) { onDisplayed(popup.id) }
    // With no link at all, the confirm button is left out and only the close button remains.
    val hasTarget = !popup.deepLink.isNullOrBlank() || !popup.linkUrl.isNullOrBlank()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(popup.title) },
        text = popup.content?.let { { Text(it) } },
        confirmButton = {
            if (hasTarget) {
                // The button tracks first, then dismisses, then navigates. The else branch relies
                // on hasTarget: when the deep link is blank, linkUrl is non-blank.
                TextButton(onClick = {
                    onTrack(popup.id)
                    onDismiss()
                    val deepLink = popup.deepLink
                    if (!deepLink.isNullOrBlank()) onOpenDeepLink(Uri.parse(deepLink))
                    else onOpenLink(Uri.parse(popup.linkUrl))
                }) { Text(popup.buttonText ?: "查看") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}
