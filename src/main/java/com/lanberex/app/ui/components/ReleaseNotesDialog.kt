/*
 * Shows a version's release notes in an AlertDialog with a single acknowledge button; tapping
 * outside, pressing back and pressing the button all call onDismiss.
 */
package com.lanberex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lanberex.app.data.network.ReleaseNotes
import com.lanberex.app.ui.theme.AppColors

@Composable
fun ReleaseNotesDialog(notes: ReleaseNotes, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(notes.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("版本 ${notes.versionName}", color = AppColors.textDisabled)
                // Each note becomes its own bulleted line; with an empty list only the version
                // line is shown.
                notes.notes.forEach { Text("· $it") }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("知道了") } },
    )
}
