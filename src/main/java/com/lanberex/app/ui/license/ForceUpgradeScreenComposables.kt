package com.lanberex.app.ui.license

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Held as a top-level val, so one lambda instance is reused on every recomposition.
 */
private val upgradeNowText: @Composable RowScope.() -> Unit = {
    Text("立即升级", fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

private val exitText: @Composable RowScope.() -> Unit = {
    Text("退出", fontSize = 15.sp)
}
