/*
 * Shows an error message in a red rounded strip with a dismiss button. The caller owns visibility
 * and clears the message through onDismiss, and a null message is drawn as empty text.
 */
package com.lanberex.app.ui.screens.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanberex.app.ui.theme.IMRed
import com.lanberex.app.ui.theme.IMRedLight

@Composable
fun ErrorBanner(message: String?, onDismiss: () -> Unit) {
    // Padding is applied only at the start; the trailing IconButton's own touch area provides the
    // spacing at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(IMRedLight, RoundedCornerShape(10.dp))
            .padding(start = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading icon is decorative, so it has no content description; only the close button
        // is announced.
        Icon(Icons.Default.ErrorOutline, contentDescription = null, tint = IMRed)
        Text(
            message.orEmpty(),
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            color = IMRed,
            style = MaterialTheme.typography.bodyMedium,
        )
        IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = "关闭", tint = IMRed) }
    }
}
