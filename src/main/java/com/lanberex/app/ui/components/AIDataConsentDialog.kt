/*
 * Shows an alert asking for AI data consent, with accept and decline buttons, and takes all text
 * from string resources. The caller decides what each choice does.
 */
package com.lanberex.app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanberex.app.R

@Composable
fun AIDataConsentDialog(onAccept: () -> Unit, onDecline: () -> Unit) {
    // Tapping outside or pressing back calls onDecline, so dismissing the dialog counts as
    // declining.
    AlertDialog(
        onDismissRequest = onDecline,
        confirmButton = {
            TextButton(onClick = onAccept) {
                Text(stringResource(R.string.consent_accept))
            }
        },
        dismissButton = {
            TextButton(onClick = onDecline) {
                Text(stringResource(R.string.consent_decline))
            }
        },
        title = { Text(stringResource(R.string.consent_ai_title)) },
        text = { Text(stringResource(R.string.consent_ai_message)) }
    )
}
