/*
 * Membership upsell UI: an AlertDialog that offers the gold upgrade and a bottom-sheet upgrade
 * offer. Their upgrade buttons only call their callbacks, so hiding the popup after a choice is up
 * to the caller. BottomSheetCard supplies the dimmed scrim and the card that this sheet and
 * SubscriptionPromoPopup draw their content into.
 */
package com.lanberex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanberex.app.ui.theme.AppColors

/** 黄金升级弹窗（基础→黄金）. */
@Composable
fun MembershipUpgradePopup(
    onDismiss: () -> Unit,
    onMonthlyUpgrade: () -> Unit,
    onLifetimeUpgrade: () -> Unit,
) {
    // Tapping outside or pressing back calls onDismiss, the same as the decline button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("升级黄金会员") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("你当前是基础会员。升级黄金会员后可使用：")
                // The feature list is a single Text with embedded line breaks, drawn in the
                // secondary colour.
                Text("· DS-160 不限次自查\n· 拒签原因分析\n· 全部签证类型的模拟面签题库", color = AppColors.textSecondary)
            }
        },
        confirmButton = {
            Column(horizontalAlignment = Alignment.End) {
                // Both upgrade choices sit in the confirm slot, right-aligned, with lifetime above
                // monthly.
                TextButton(onClick = onLifetimeUpgrade) { Text("终身黄金会员") }
                TextButton(onClick = onMonthlyUpgrade) { Text("按月升级") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("暂不升级") } },
    )
}

/** 美签代办抵扣升级弹窗: a bottom sheet over a dimmed background. */
@Composable
fun USVisaUpgradeOfferSheet(
    onMonthlyUpgrade: () -> Unit,
    onLifetimeUpgrade: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping the dim area around the card calls onDismiss, as the text button at the bottom does.
    BottomSheetCard(onDismiss) {
        Text("美签专属升级优惠", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("已在准备美签？升级会员即可解锁不限次模拟面签、完整报告与逐题参考回答。", color = AppColors.textSecondary)
        // Lifetime gets the filled primary button and monthly the outlined one, which makes
        // lifetime the emphasised choice.
        Button(
            onClick = onLifetimeUpgrade,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
        ) { Text("升级终身会员") }
        OutlinedButton(onClick = onMonthlyUpgrade, modifier = Modifier.fillMaxWidth()) { Text("先开通月度会员") }
        TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("以后再说", color = AppColors.textDisabled) }
    }
}

/** A card at the bottom of a dimmed full-screen scrim; tapping the scrim dismisses. */
@Composable
internal fun BottomSheetCard(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The scrim covers the whole screen in 40% black; its clickable has no indication, so a tap
    // dismisses without a ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The card's empty click handler consumes taps inside the card; without it they would
        // reach the scrim and dismiss the sheet.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(remember { MutableInteractionSource() }, indication = null) {},
            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            // Content runs in a ColumnScope with 20dp padding and 12dp spacing, so callers only
            // list their items.
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
        }
    }
}
