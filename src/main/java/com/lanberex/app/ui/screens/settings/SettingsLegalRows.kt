/*
 * Emits two settings navigation rows with an inset divider between them, each row forwarding its
 * tap to one of the constructor callbacks. Invoking the instance emits the three elements in order
 * and does not lay them out itself, so the caller's parent layout decides how they stack.
 */
package com.lanberex.app.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanberex.app.ui.theme.AppColors

class SettingsLegalRows(
    private val onNavigateToUserAgreement: () -> Unit,
    private val onNavigateToPrivacyPolicy: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsNavigationRow(
            icon = { Icon(Icons.Default.Gavel, contentDescription = null) },
            title = "服务保障条款",
            onClick = onNavigateToUserAgreement,
        )

        // The 52 dp start padding makes the line begin 52 dp in from the leading edge instead of
        // spanning the full width.
        HorizontalDivider(
            modifier = Modifier.padding(start = 52.dp),
            color = AppColors.divider
        )
        SettingsNavigationRow(
            icon = { Icon(Icons.Default.Shield, contentDescription = null) },
            title = "免责声明",
            onClick = onNavigateToPrivacyPolicy,
        )
    }
}
