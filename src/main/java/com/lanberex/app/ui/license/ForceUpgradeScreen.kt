/*
 * Full-screen upgrade prompt with an upgrade button and an exit button. It only calls the two
 * callbacks and leaves the actual upgrade and exit to the caller. The button labels are kept in
 * top-level lambdas that are passed as the buttons' content.
 */
package com.lanberex.app.ui.license

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanberex.app.ui.theme.AppColors

/**
 * Held as a top-level val, so one lambda instance is reused on every recomposition.
 */
private val upgradeNowText: @Composable RowScope.() -> Unit = {
    Text("立即升级", fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

/**
 * The exit button's label, at the same 15sp as the upgrade label but in plain weight.
 */
private val exitText: @Composable RowScope.() -> Unit = {
    Text("退出", fontSize = 15.sp)
}

/** Blocks the app until the user upgrades or exits. */
@Composable
fun ForceUpgradeScreen(onUpgrade: () -> Unit, onExit: () -> Unit) {
    // spacedBy with CenterVertically keeps 16dp between items and centres the whole group
    // vertically.
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.background).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decorative icon, so it has no content description.
        Icon(Icons.Default.SystemUpdate, contentDescription = null, tint = AppColors.primary, modifier = Modifier.size(64.dp))
        Text("需要升级到新版本", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text("当前版本已停止支持，请升级后继续使用。", color = AppColors.textSecondary, textAlign = TextAlign.Center)
        // Both buttons are full width and 48dp high; the filled primary button marks upgrading as
        // the main action.
        Button(
            onClick = onUpgrade,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            content = upgradeNowText,
        )
        OutlinedButton(onClick = onExit, modifier = Modifier.fillMaxWidth().height(48.dp), content = exitText)
    }
}
