/*
 * Settings screen sections, each a small composable that turns rows into callbacks or
 * SettingsViewModel calls. The caller owns the state: push flag, dialog flags, redeem code and
 * version-tap counters are passed in as values with setters or as MutableState. The About section
 * also keeps a five-tap counter that opens a debug menu. Several sections only call a row builder
 * from elsewhere and invoke the composable it returns.
 */
package com.lanberex.app.ui.screens.settings

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.BuildConfig
import com.lanberex.app.ui.fullversion.FullVersionStatusCard
import com.lanberex.app.ui.fullversion.findActivity
import com.lanberex.app.ui.theme.AppColors
import com.lanberex.app.ui.viewmodel.AppUiState
import com.lanberex.app.ui.viewmodel.ReleaseNotesViewModel

/** Taps on the version row closer together than this count towards the five that open the debug menu. */
private const val VERSION_TAP_WINDOW_MS = 1500L

/**
 * This divider goes between the About rows, starting 52dp in from the start edge.
 */
@Composable
private fun RowDivider() = HorizontalDivider(modifier = Modifier.padding(start = 52.dp), color = AppColors.divider)

/**
 * Both the switch and a tap on the row go through setPushEnabled. The row passes the opposite of
 * pushEnabled, so both paths persist the change the same way.
 */
@Composable
internal fun NotificationSettings(viewModel: SettingsViewModel, pushEnabled: Boolean) {
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.Notifications, contentDescription = null) },
        title = "推送通知",
        trailing = { Switch(checked = pushEnabled, onCheckedChange = viewModel::setPushEnabled) },
        onClick = { viewModel.setPushEnabled(!pushEnabled) },
    )
}

@Composable
internal fun FullVersionSettings(onOpenFullVersionPurchase: (String) -> Unit) {
    // Purchase navigation is forwarded unchanged; the String it carries is passed as is.
    FullVersionStatusCard(onOpenPurchase = onOpenFullVersionPurchase, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
}

@Composable
internal fun RedeemSettings(onShowRedeemDialog: () -> Unit) {
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.Redeem, contentDescription = null) },
        title = "输入兑换码",
        onClick = onShowRedeemDialog,
    )
}

/**
 * About rows. Five quick taps on the version row open the debug popup menu; "检查更新" shows the
 * latest release notes through the activity's ReleaseNotesViewModel, the one LanbeRexApp shows.
 */
@Composable
internal fun AboutSettings(
    hapticFeedback: HapticFeedback,
    onNavigateToUserAgreement: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToAbout: () -> Unit,
    lastVersionTapAt: Long?,
    versionTapCount: Int,
    setShowDebugPopupMenu: (Boolean) -> Unit,
    setLastVersionTapAt: (Long?) -> Unit,
    setVersionTapCount: (Int) -> Unit,
) {
    // The hosting activity must be a ComponentActivity, otherwise this cast throws.
    val activity = LocalContext.current.findActivity() as ComponentActivity
    // Scoped to the activity, not to this composable, so presentManually acts on the same instance
    // other activity-scoped callers see.
    val releaseNotesViewModel: ReleaseNotesViewModel = hiltViewModel(activity)
    SettingsNavigationRow(icon = { Icon(Icons.Default.Info, contentDescription = null) }, title = "关于我们", onClick = onNavigateToAbout)
    RowDivider()
    SettingsNavigationRow(icon = { Icon(Icons.Default.Description, contentDescription = null) }, title = "用户协议", onClick = onNavigateToUserAgreement)
    RowDivider()
    SettingsNavigationRow(icon = { Icon(Icons.Default.Policy, contentDescription = null) }, title = "隐私政策", onClick = onNavigateToPrivacyPolicy)
    RowDivider()
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.SystemUpdate, contentDescription = null) },
        title = "检查更新",
        onClick = releaseNotesViewModel::presentManually,
    )
    RowDivider()
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.Tag, contentDescription = null) },
        title = "当前版本",
        trailing = { Text(BuildConfig.VERSION_NAME, color = AppColors.textDisabled, style = MaterialTheme.typography.bodyMedium) },
        onClick = {
            val now = System.currentTimeMillis()
            val count = if (lastVersionTapAt != null && now - lastVersionTapAt < VERSION_TAP_WINDOW_MS) versionTapCount + 1 else 1
            if (count >= 5) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                // The counters are cleared before the menu opens, so the next tap after closing it
                // counts as 1.
                setVersionTapCount(0)
                setLastVersionTapAt(null)
                setShowDebugPopupMenu(true)
            } else {
                // Below five taps, only the counters change, through the caller's setters.
                setVersionTapCount(count)
                setLastVersionTapAt(now)
            }
        },
    )
}

@Composable
internal fun AssessmentSettings(onNavigateToAssessment: () -> Unit) = SettingsAssessmentRow(onNavigateToAssessment)()

@Composable
internal fun FeedbackSettings(onNavigateToReviewSubmission: () -> Unit, showWechatDialog: MutableState<Boolean>) =
    SettingsReviewRows(onNavigateToReviewSubmission, showWechatDialog)()

@Composable
internal fun TermsSettings(onNavigateToUserAgreement: () -> Unit, onNavigateToPrivacyPolicy: () -> Unit) =
    SettingsLegalRows(onNavigateToUserAgreement, onNavigateToPrivacyPolicy)()

@Composable
internal fun DangerSettings(uiState: AppUiState, onShowDeleteDialog: () -> Unit) {
    // When logged out, the row is disabled and its title asks the user to log in, so
    // onShowDeleteDialog cannot fire.
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.DeleteForever, contentDescription = null, tint = MaterialTheme.colorScheme.error) },
        title = if (uiState.isLoggedIn) "注销账号" else "注销账号（请先登录）",
        titleColor = MaterialTheme.colorScheme.error,
        onClick = onShowDeleteDialog,
        enabled = uiState.isLoggedIn,
    )
}

@Composable
internal fun RedeemButton(viewModel: SettingsViewModel, redeemCode: MutableState<String>, showRedeemDialog: MutableState<Boolean>) =
    SettingsRedeemButton(viewModel, redeemCode, showRedeemDialog)()
