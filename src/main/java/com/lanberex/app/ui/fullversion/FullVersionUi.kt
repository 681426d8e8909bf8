/*
 * Compose pieces that gate content behind a full-version purchase, each getting the same
 * FullVersionService through a Hilt entry point on the application context. The locked block and
 * the status card report a paywall opening to the service and then pass the source tag to the
 * caller's onOpenPurchase, which decides where to navigate. The status card watches hasFullVersion
 * as Compose state, so it redraws when ownership changes. It also embeds the restore button and
 * turns that button's boolean result into a message.
 */
package com.lanberex.app.ui.fullversion

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanberex.app.data.fullversion.FullVersionEntryPoint
import com.lanberex.app.data.fullversion.FullVersionService
import com.lanberex.app.ui.theme.AppColors
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/** 是否在个人中心展示会员推介。 */
const val SHOW_PROFILE_MEMBERSHIP_PROMO = false

@Composable
fun rememberFullVersionService(): FullVersionService {
    val context = LocalContext.current
    // Keyed on context, so the entry point is looked up once per context and not on every
    // recomposition. Using applicationContext sends the lookup through the application-level Hilt
    // component.
    return remember(context) {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            FullVersionEntryPoint::class.java
        ).fullVersionService()
    }
}

/**
 * Walks the wrapper chain through baseContext until it meets an Activity. It returns null when the
 * chain ends at a context that is not a ContextWrapper before any Activity is found.
 */
fun Context.findActivity(): android.app.Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is android.app.Activity) return current
        current = current.baseContext
    }
    return null
}

@Composable
fun RestoreFullVersionButton(
    source: String,
    onResult: ((Boolean) -> Unit)? = null
) {
    val service = rememberFullVersionService()
    // The scope belongs to this composition, so a restore still running when the button leaves the
    // screen is cancelled with it.
    val scope = rememberCoroutineScope()
    // While true, the button is disabled and shows the in-progress label, so a second restore
    // cannot start during the first.
    var restoring by remember { mutableStateOf(false) }

    TextButton(
        modifier = Modifier.fillMaxWidth(),
        enabled = !restoring,
        onClick = {
            restoring = true
            scope.launch {
                val restored = service.restore(source)
                // Cleared only after restore returns, and before the caller is told the outcome.
                restoring = false
                // The callback is optional; with none, the outcome is not reported anywhere.
                onResult?.invoke(restored)
            }
        }
    ) {
        Text(
            if (restoring) "恢复中…" else "恢复购买",
            color = AppColors.primary
        )
    }
}

@Composable
fun FullVersionLockedBlock(
    title: String,
    source: String,
    onOpenPurchase: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only used to record the paywall opening; this block does not check whether the full version
    // is owned.
    val service = rememberFullVersionService()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surfaceVariant,
                RoundedCornerShape(12.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, textAlign = TextAlign.Center)
        // Blurred filler text that hints at content hidden until unlock.
        Text(
            "████████ ██████ ████████████\n██████ ████████ ███████",
            modifier = Modifier.blur(3.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Button(
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            onClick = {
                service.trackPaywallOpened(source)
                onOpenPurchase(source)
            }
        ) {
            Text("解锁完整版")
        }
    }
}

@Composable
fun FullVersionStatusCard(
    onOpenPurchase: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val service = rememberFullVersionService()
    // Collected as state, so the icon, label and unlock button switch together when ownership
    // changes.
    val hasFullVersion by service.hasFullVersion.collectAsState()
    // Stays null until a restore finishes, and the last message then remains shown.
    var restoreMessage by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Icon(
                if (hasFullVersion) Icons.Outlined.Verified else Icons.Filled.Lock,
                contentDescription = null,
                tint = if (hasFullVersion) AppColors.success else MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                if (hasFullVersion) "已拥有完整版" else "完整版未解锁",
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp
            )
            // Takes up the leftover width, pushing the unlock button to the end of the row.
            Spacer(Modifier.weight(1f))
            // Shown only while the full version is not owned, so an owner sees no purchase entry
            // here.
            if (!hasFullVersion) {
                TextButton(
                    onClick = {
                        service.trackPaywallOpened("settings")
                        onOpenPurchase("settings")
                    }
                ) {
                    Text("解锁")
                }
            }
        }
        Text(
            "完整版 = 现有终身买断：无限次模拟练习、逐题参考回答、按签证类型定制题库。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
        // Uses the same "settings" tag as the unlock button. A true result shows the success text
        // and false shows the not-found text.
        RestoreFullVersionButton(source = "settings") { restored ->
            restoreMessage = if (restored) "已恢复完整版" else "没有找到可恢复的购买"
        }
        restoreMessage?.let {
            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
    }
}
