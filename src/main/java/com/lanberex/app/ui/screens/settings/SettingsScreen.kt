/*
 * Builds the settings screen from two view models: AppStateViewModel supplies login, membership
 * and global config, and SettingsViewModel supplies push, cache size, busy flag, snackbar text and
 * the current user. Each flow is collected as Compose state, so any new value recomposes the
 * screen. Section rows never open dialogs themselves; they get lambdas or MutableState holders
 * that flip flags owned here, and the dialogs are drawn after the Scaffold while their flag is
 * true. Snackbar text goes from the view model to the host and is then cleared by consumeSnackbar.
 */
package com.lanberex.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.aigo.shared.assistant.AigoSettingsFeedbackDialog
import com.lanberex.app.data.network.UserInfo
import com.lanberex.app.data.service.getDisplayName
import com.lanberex.app.ui.theme.AppColors
import com.lanberex.app.ui.viewmodel.AppStateViewModel
import com.lanberex.app.ui.viewmodel.AppUiState
import com.lanberex.app.util.AppEvent
import com.lanberex.app.util.AppEventBus
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    appStateViewModel: AppStateViewModel,
    onNavigateToLogin: () -> Unit = {},
    onNavigateToReviewSubmission: () -> Unit = {},
    onNavigateToUserAgreement: () -> Unit = {},
    onNavigateToPrivacyPolicy: () -> Unit = {},
    onNavigateToAbout: () -> Unit = {},
    onNavigateToAssessment: () -> Unit = {},
    onOpenFullVersionPurchase: (source: String) -> Unit = {},
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // collectAsState subscribes while this composable is in composition, so the screen recomposes
    // on every emission of each flow below.
    val uiState by appStateViewModel.uiState.collectAsState()
    val pushEnabled by viewModel.pushEnabled.collectAsState()
    val cacheBytes by viewModel.cacheBytes.collectAsState()
    val isBusy by viewModel.isBusy.collectAsState()
    val snackbarMessage by viewModel.snackbar.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()

    // Remembered so that the host's queue and any visible snackbar survive recomposition.
    val snackbar = remember { SnackbarHostState() }

    // 连续点版本号 5 次打开调试菜单
    var versionTapCount by remember { mutableIntStateOf(0) }
    // Null means no tap recorded yet. This state and the tap count live here and reach
    // AboutSettings only through setter lambdas, so the child never owns them and the debug dialog
    // below can read showDebugPopupMenu.
    var lastVersionTapAt by remember { mutableStateOf<Long?>(null) }
    val hapticFeedback = LocalHapticFeedback.current
    var showDebugPopupMenu by remember { mutableStateOf(false) }

    // Dialogs
    val showRedeemDialogState = remember { mutableStateOf(false) }
    // The MutableState object is kept as well as the delegated var because RedeemButton receives
    // the holder itself and can close the dialog or change the code from inside.
    var showRedeemDialog by showRedeemDialogState
    val redeemCodeState = remember { mutableStateOf("") }
    // The holder is passed to RedeemButton, so it reads the text typed into the field below.
    var redeemCode by redeemCodeState
    val showWechatDialogState = remember { mutableStateOf(false) }
    // FeedbackSettings gets this holder rather than a callback, so it sets the flag directly.
    var showWechatDialog by showWechatDialogState
    // Plain delegated flags, because only lambdas created in this function change them.
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Fetch global config on mount
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the fetch runs once each time this screen enters composition, not on
        // every recomposition. The membership line is reread too (a purchase may have just ended).
        appStateViewModel.refreshMembershipStatus()
        appStateViewModel.fetchGlobalConfig()
    }

    // Snackbar feedback
    LaunchedEffect(snackbarMessage) {
        // The effect is keyed on the message, so a new value cancels any running showSnackbar and
        // starts again. showSnackbar suspends until the snackbar goes away, and consumeSnackbar
        // then clears the message so it is not shown again. A null message does nothing.
        snackbarMessage?.let {
            snackbar.showSnackbar(it)
            viewModel.consumeSnackbar()
        }
    }

    // Scaffold padding is applied before verticalScroll so content starts below the top bar. The
    // second padding sits inside the scroll, so the 16/12 dp margins scroll with the content.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("设置", style = MaterialTheme.typography.titleLarge) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "返回")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = AppColors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // ===== Account =====
            SettingsSectionCard(title = "账户") {
                // Only a callback is passed for logout; the confirm dialog and the
                // viewModel.logout call stay in this function.
                AccountSettings(
                    onNavigateToLogin = onNavigateToLogin,
                    currentUser = currentUser,
                    uiState = uiState,
                    onShowLogout = { showLogoutDialog = true },
                )
            }

            // ===== Notification =====
            SettingsSectionCard(title = "通知") {
                // pushEnabled is passed as a value, and the view model goes along so the row can
                // call back into it.
                NotificationSettings(viewModel = viewModel, pushEnabled = pushEnabled)
            }

            // ===== Full Version =====
            SettingsSectionCard(title = "完整版") {
                FullVersionSettings(onOpenFullVersionPurchase = onOpenFullVersionPurchase)
            }

            // ===== Redeem Code =====
            SettingsSectionCard(title = "兑换码") {
                RedeemSettings(onShowRedeemDialog = { showRedeemDialog = true })
            }

            // ===== Cache =====
            SettingsSectionCard(title = "缓存") {
                CacheSettings(viewModel = viewModel, cacheBytes = cacheBytes)
            }

            // ===== About =====
            SettingsSectionCard(title = "关于") {
                // The first four arguments are positional and the rest are named. The three
                // setters write state owned by this function.
                AboutSettings(hapticFeedback, onNavigateToUserAgreement, onNavigateToPrivacyPolicy, onNavigateToAbout, lastVersionTapAt = lastVersionTapAt, versionTapCount = versionTapCount, setShowDebugPopupMenu = { showDebugPopupMenu = it }, setLastVersionTapAt = { lastVersionTapAt = it }, setVersionTapCount = { versionTapCount = it })
            }

            // ===== Assessment Prep =====
            SettingsSectionCard(title = "面签准备") {
                AssessmentSettings(onNavigateToAssessment)
            }

            // ===== Feedback =====
            SettingsSectionCard(title = "反馈与支持") {
                // Receives the state holder, so tapping the row sets showWechatDialog and opens
                // the feedback dialog drawn below.
                FeedbackSettings(onNavigateToReviewSubmission = onNavigateToReviewSubmission, showWechatDialog = showWechatDialogState)
            }

            // ===== Terms =====
            SettingsSectionCard(title = "服务条款") {
                TermsSettings(onNavigateToUserAgreement, onNavigateToPrivacyPolicy)
            }

            // ===== Version Card =====
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = AppColors.background),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The version label is a fixed literal here and is not read from build data.
                    Text(
                        text = "版本 1.0",
                        color = AppColors.textDisabled,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // ===== Logout / Delete =====
            SettingsSectionCard(title = "危险操作") {
                // Gets uiState plus a callback; the delete confirmation and deleteAccount call are
                // handled below.
                DangerSettings(uiState, onShowDeleteDialog = { showDeleteDialog = true })
            }

            // ===== Loading indicator =====
            if (isBusy) {
                // The spinner is the last item in the scrolling column and is shown only while
                // isBusy is true.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp))
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    // ===== Redeem Dialog =====
    if (showRedeemDialog) {
        // Cancelling or dismissing only clears the flag and leaves redeemCode unchanged, so
        // reopening the dialog shows the earlier text unless RedeemButton resets it through its
        // holder.
        AlertDialog(
            onDismissRequest = { showRedeemDialog = false },
            title = { Text("兑换码") },
            text = {
                OutlinedTextField(
                    value = redeemCode,
                    onValueChange = { redeemCode = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("输入兑换码") },
                    singleLine = true,
                )
            },
            confirmButton = {
                RedeemButton(viewModel, redeemCodeState, showRedeemDialogState)
            },
            dismissButton = {
                TextButton(onClick = { showRedeemDialog = false }) { Text("取消") }
            },
        )
    }

    // ===== Feedback Dialog =====
    if (showWechatDialog) {
        // Uses the fixed id when globalConfig has not loaded or has no wechatId.
        val wechatId = uiState.globalConfig?.wechatId ?: "example_support"
        AigoSettingsFeedbackDialog(
            wechatId = wechatId,
            source = "settings",
            onDismiss = { showWechatDialog = false },
        )
    }

    // ===== Logout Dialog =====
    if (showLogoutDialog) {
        // The flag is cleared before logout so the dialog closes at once. The callback is empty,
        // so the screen stays open and AccountSettings switches to the login row once currentUser
        // becomes null or isLoggedIn turns false.
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            title = { Text("退出登录") },
            text = { Text("确定要退出登录吗？") },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutDialog = false
                    viewModel.logout { }
                }) {
                    Text("退出", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog = false }) { Text("取消") }
            },
        )
    }

    // ===== Delete Account Dialog =====
    if (showDeleteDialog) {
        // onBack runs only when deleteAccount invokes its callback, so the screen stays open while
        // the request is pending.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            title = { Text("确认注销") },
            text = { Text("注销后当前手机号可重新注册使用，原有数据将不可恢复。") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog = false
                    viewModel.deleteAccount {
                        onBack()
                    }
                }) {
                    Text("确认注销", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) { Text("取消") }
            },
        )
    }

    if (showDebugPopupMenu) {
        // Each item closes the menu before it emits its event on AppEventBus. Three items then
        // call onBack to leave settings, and the paywall item leaves the screen open.
        AlertDialog(
            onDismissRequest = { showDebugPopupMenu = false },
            title = { Text("弹窗调试菜单") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        "（连续点版本号 5 次触发）",
                        color = AppColors.textDisabled,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(8.dp))
                    DebugMenuItem("展示 美签代办抵扣升级弹窗") {
                        showDebugPopupMenu = false
                        AppEventBus.emit(AppEvent.DebugShowUSVisaUpgradeOffer)
                        onBack()
                    }
                    HorizontalDivider(color = AppColors.divider)
                    DebugMenuItem("展示 付费墙 PaywallView") {
                        showDebugPopupMenu = false
                        // No onBack here, unlike the other three items.
                        AppEventBus.emit(AppEvent.DebugShowPaywall)
                    }
                    HorizontalDivider(color = AppColors.divider)
                    DebugMenuItem("展示 黄金升级弹窗（基础→黄金）") {
                        showDebugPopupMenu = false
                        AppEventBus.emit(AppEvent.DebugShowUpgradePopup)
                        onBack()
                    }
                    HorizontalDivider(color = AppColors.divider)
                    DebugMenuItem("展示 订阅推广弹窗（试用引导）") {
                        showDebugPopupMenu = false
                        AppEventBus.emit(AppEvent.DebugShowSubscriptionPromo)
                        onBack()
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showDebugPopupMenu = false }) { Text("关闭") }
            },
        )
    }
}

/**
 * Full-width text button. The label's weight(1f) takes the free width and pushes the chevron to
 * the right edge.
 */
@Composable
private fun DebugMenuItem(label: String, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.bodyLarge,
                color = AppColors.primary,
                modifier = Modifier.weight(1f),
            )
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                tint = AppColors.textDisabled,
            )
        }
    }
}

// ============================================
// Section Card wrapper
// ============================================

@Composable
private fun SettingsSectionCard(
    title: String,
    content: @Composable () -> Unit,
) {
    // Puts the section title above the card instead of inside it. Content is stacked in a column
    // with 4 dp vertical padding.
    Column {
        Text(
            text = title,
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.labelLarge,
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        ) {
            Column(Modifier.padding(vertical = 4.dp)) {
                content()
            }
        }
    }
}

// ============================================
// Row components
// ============================================

@Composable
internal fun SettingsNavigationRow(
    icon: @Composable () -> Unit,
    title: String,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
    enabled: Boolean = true,
    showChevron: Boolean = true,
) {
    // enabled goes to the TextButton, so a disabled row ignores clicks. The title's weight(1f)
    // fills the width between the icon and the trailing content.
    TextButton(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon()
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                color = titleColor,
                style = MaterialTheme.typography.bodyLarge,
            )
            trailing?.invoke()
            // The chevron appears only when showChevron is true and no trailing content is given.
            // For example, CacheSettings passes a size text as trailing, so its row has no
            // chevron.
            if (showChevron && trailing == null) {
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = null,
                    tint = AppColors.textDisabled,
                )
            }
        }
    }
}

/**
 * A 40 dp icon next to the name, with an ID line under it.
 */
@Composable
private fun LoggedInAccountSummary(name: String, id: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = AppColors.primary,
        )
        Column(modifier = Modifier.padding(start = 10.dp)) {
            Text(
                text = name,
                style = MaterialTheme.typography.titleMedium,
                color = Color.Unspecified,
                fontWeight = FontWeight.SemiBold,
            )
            // An empty id hides the ID line entirely instead of showing "ID: ".
            if (id.isNotEmpty()) {
                Text(
                    text = "ID: $id",
                    style = MaterialTheme.typography.labelSmall,
                    color = AppColors.textDisabled,
                )
            }
        }
    }
}

@Composable
internal fun AccountSettings(
    onNavigateToLogin: () -> Unit,
    currentUser: UserInfo?,
    uiState: AppUiState,
    onShowLogout: () -> Unit,
) {
    // The login row is shown if either the user object is missing or the app state says logged
    // out, and the early return skips the summary and logout row. After this check the compiler
    // smart-casts currentUser to non-null.
    if (currentUser == null || !uiState.isLoggedIn) {
        SettingsNavigationRow(
            icon = { Icon(Icons.Default.Person, contentDescription = null) },
            title = "登录 / 注册",
            onClick = onNavigateToLogin,
        )
        return
    }
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // takeLast(6) returns shorter ids whole, and an empty id hides the ID line in the summary.
        LoggedInAccountSummary(getDisplayName(currentUser), currentUser.id.takeLast(6))
        // A start padding of 50 dp equals the 40 dp icon plus the summary's 10 dp gap, so this
        // line sits under the name.
        Text(
            text = maskPhone(currentUser.phone) + if (uiState.isMember) " · 会员" else " · 未开通会员",
            modifier = Modifier.padding(start = 50.dp, top = 4.dp),
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.textSecondary,
        )
    }
    // The divider is inset 52 dp, so it begins near the text column, not at the card edge.
    HorizontalDivider(modifier = Modifier.padding(start = 52.dp), color = AppColors.divider)
    SettingsNavigationRow(
        icon = { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null) },
        title = "退出登录",
        titleColor = MaterialTheme.colorScheme.error,
        onClick = onShowLogout,
        showChevron = false,
    )
}

@Composable
internal fun CacheSettings(viewModel: SettingsViewModel, cacheBytes: Long) {
    // The method reference passes clearCache as the click handler. The trailing text is the size
    // formatted from cacheBytes.
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.CleaningServices, contentDescription = null) },
        title = "清除缓存",
        trailing = { Text(formatSize(cacheBytes), color = AppColors.textDisabled, style = MaterialTheme.typography.bodyMedium) },
        onClick = viewModel::clearCache,
    )
}

// ============================================
// Helpers
// ============================================

private fun formatSize(bytes: Long): String {
    // Zero and negative sizes both return the zero label. Otherwise 1,572,864 bytes gives kb 1536
    // and mb 1.5, so "约 1.5 MB". 512,000 bytes gives mb of about 0.49, so "约 500 KB". 500 bytes
    // rounds to "约 0 KB".
    if (bytes <= 0) return "约 0 B"
    val kb = bytes.toDouble() / 1024.0
    val mb = kb / 1024.0
    return if (mb >= 1.0) {
        // Locale.getDefault() picks the decimal separator, so some locales show "1,5" instead of
        // "1.5".
        String.format(Locale.getDefault(), "约 %.1f MB", mb)
    } else {
        String.format(Locale.getDefault(), "约 %.0f KB", kb)
    }
}

private fun maskPhone(phone: String): String {
    // Only 11-character strings are masked; any other length, including empty, comes back
    // unchanged. For example, "12345678901" becomes "123****8901".
    if (phone.length != 11) return phone
    return phone.take(3) + "****" + phone.takeLast(4)
}
