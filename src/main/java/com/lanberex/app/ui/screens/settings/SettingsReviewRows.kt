/*
 * Emits two settings rows split by an inset divider. The first navigates through the supplied
 * callback. The second only flips a MutableState flag shared with the caller, which owns showing
 * the dialog and setting the flag back to false.
 */
package com.lanberex.app.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanberex.app.ui.theme.AppColors

class SettingsReviewRows(
    private val onNavigateToReviewSubmission: () -> Unit,
    private val showWechatDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsNavigationRow(
            icon = { Icon(Icons.Default.RateReview, contentDescription = null) },
            title = "提交评价",
            onClick = onNavigateToReviewSubmission,
        )

        HorizontalDivider(
            modifier = Modifier.padding(start = 52.dp),
            color = AppColors.divider
        )

        // This tap performs no navigation: setting the flag to true triggers recomposition of
        // whatever reads showWechatDialog, and that is what makes the dialog appear.
        SettingsNavigationRow(
            icon = { Icon(Icons.Default.Feedback, contentDescription = null) },
            title = "投诉建议",
            onClick = { showWechatDialog.value = true },
        )
    }
}
