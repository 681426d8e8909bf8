/*
 * Builds the profile screen in Jetpack Compose: a gradient header with the signed-in user's avatar
 * initial, name, masked phone and short ID (or a login prompt), a stats card, a settings row and,
 * for signed-out users, a membership promo. All account data comes from ProfileViewModel flows
 * collected as Compose state, so the UI only reads them and hands user actions back as view-model
 * calls or navigation lambdas. On entry the screen asks both view models to refresh. Local
 * remembered state drives a rename dialog, which is seeded from the current user each time it
 * opens and is closed by the callback passed to updateUsername. Private and internal helper
 * composables draw the stat cells, action rows, promo card and plan chips.
 */
package com.lanberex.app.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Settings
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.data.service.getDisplayName
import com.lanberex.app.ui.theme.AppColors
import com.lanberex.app.ui.viewmodel.AppStateViewModel

/**
 * Stateless toward its caller apart from the two view models: isTabRoot hides the back arrow when
 * the screen is a tab root, and the ProfileViewModel defaults to a Hilt-scoped instance.
 * Navigation happens only through the lambdas passed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    appStateViewModel: AppStateViewModel,
    onNavigateToLogin: () -> Unit,
    onNavigateToMembership: () -> Unit,
    onNavigateToSettings: () -> Unit = {},
    onNavigateToConsulate: () -> Unit = {},
    isTabRoot: Boolean = false,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // Each collectAsState subscribes while this composable is in composition and triggers a
    // recomposition on every new emission.
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val stats by viewModel.stats.collectAsState()
    val isSavingName by viewModel.isSavingName.collectAsState()
    val nameError by viewModel.nameError.collectAsState()
    // Dialog visibility and the draft name live only in this composition; leaving the screen
    // discards an unsaved edit.
    var showEditName by remember { mutableStateOf(false) }
    var editNameField by remember { mutableStateOf("") }

    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition; navigating away and back refreshes again.
    LaunchedEffect(Unit) {
        viewModel.refreshStats()
        appStateViewModel.refreshMembershipStatus()
    }

    // Runs each time showEditName changes and seeds the field only when it turns true. A blank or
    // null username falls back to the display name; if currentUser is null at that moment the
    // field keeps whatever it last held.
    LaunchedEffect(showEditName) {
        if (showEditName) {
            currentUser?.let { user ->
                editNameField = user.username?.trim().orEmpty().ifEmpty { getDisplayName(user) }
            }
        }
    }

    // The top bar uses the surface colour while the body sits on the app background, so the header
    // gradient below reads as a separate band.
    Scaffold(
        topBar = {
            TopAppBar(
                    title = { Text("我的") },
                    navigationIcon = {
                        if (!isTabRoot) {
                            // Shown only when not a tab root, since a tab root has no screen to
                            // return to.
                            IconButton(onClick = onBack) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    )
                )
        },
        containerColor = AppColors.background,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            // Copied into a local val because the delegated currentUser property cannot be
            // smart-cast after the null check below.
            val user = currentUser
            val headerBrush = Brush.linearGradient(
                colors = listOf(Color(0xFF2E2A88), Color(0xFF4F46E5), Color(0xFF6366F1)),
            )

            // Full-width band whose contents switch between the account summary and a login
            // prompt.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(headerBrush)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // Both conditions are needed; a logged-in flag with a still-null user falls
                // through to the login prompt instead of crashing on user fields.
                if (isLoggedIn && user != null) {
                    Column {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // 56dp circle with a translucent white fill acting as a text avatar.
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(CircleShape)
                                    .background(Color.White.copy(alpha = 0.2f)),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Takes the first non-space character of the display name,
                                // upper-cased: "  alice" gives "A". An empty or all-space name
                                // yields null and falls back to the fixed single-character string.
                                Text(
                                    text = getDisplayName(user).trim().firstOrNull()?.uppercaseChar()?.toString() ?: "用",
                                    color = Color.White,
                                    style = MaterialTheme.typography.headlineSmall,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                            Column(
                                modifier = Modifier.padding(start = 14.dp),
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = getDisplayName(user),
                                        color = Color.White,
                                        style = MaterialTheme.typography.titleLarge,
                                        fontWeight = FontWeight.Bold,
                                    )
                                    // Opening the dialog only flips the flag; the LaunchedEffect
                                    // above then fills in the draft name.
                                    IconButton(onClick = { showEditName = true }) {
                                        Icon(
                                            Icons.Default.Edit,
                                            contentDescription = "修改用户名",
                                            tint = Color.White.copy(alpha = 0.75f),
                                        )
                                    }
                                }
                                // For phone "13812345678" and id "u_20240917ab3f" this reads
                                // "138****5678 · ID 917ab3f" minus its first character, that is
                                // the last six characters "17ab3f"; an id shorter than six
                                // characters is shown whole.
                                Text(
                                    text = maskPhone(user.phone) + " · ID " + user.id.takeLast(6),
                                    color = Color.White.copy(alpha = 0.65f),
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                        }
                    }
                } else {
                    // The whole header width is one tap target leading to login.
                    TextButton(
                        onClick = onNavigateToLogin,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Column {
                            Text(
                                text = "点击登录 / 注册",
                                color = Color.White,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                            )
                            Text(
                                text = "解锁会员权益及同步进度",
                                color = Color.White.copy(alpha = 0.65f),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }

            // Cards below are spaced 10dp apart inside a 12dp margin.
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 14.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        // Counts are printed as plain integers via string templates.
                        StatBlock("总场次", "${stats.totalInterviewSessions}")
                        StatBlock("总题数", "${stats.totalQuestionCount}")
                        // Label and value share the same test: a rating of 3.86 shows "3.9" under
                        // the rating label, while 0 or less shows the join-date label instead.
                        // String.format uses the default locale, so some locales render a decimal
                        // comma.
                        StatBlock(
                            if (stats.averageRating > 0) "综合评分" else "已加入",
                            if (stats.averageRating > 0) String.format("%.1f", stats.averageRating) else stats.joinDateLabel,
                        )
                    }
                }

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                ) {
                    // Always shown, whether or not a user is signed in.
                    ProfileActionRow(
                        icon = Icons.Default.Settings,
                        iconTint = MaterialTheme.colorScheme.primary,
                        title = "设置",
                        subtitle = "账号与应用偏好",
                        onClick = onNavigateToSettings,
                    )
                }

                // Promo appears only for signed-out users, and its tap leads to login rather than
                // to a purchase flow.
                if (!isLoggedIn) {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = AppColors.selectedBackground,
                        ),
                    ) {
                        MembershipPromoCard(
                            onClick = onNavigateToLogin,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    // Also gated on isLoggedIn, so signing out hides the dialog; showEditName itself is not reset
    // here, so the dialog returns if isLoggedIn becomes true while the flag is still set.
    if (showEditName && isLoggedIn) {
        // Dismissing by tapping outside or pressing back does the same as the cancel button: close
        // and clear any error so it does not reappear on the next open.
        AlertDialog(
            onDismissRequest = {
                showEditName = false
                viewModel.clearNameError()
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.updateUsername(editNameField) { showEditName = false }
                    },
                    enabled = !isSavingName,
                ) {
                    Text("保存")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showEditName = false
                        viewModel.clearNameError()
                    },
                ) {
                    Text("取消")
                }
            },
            title = { Text("修改用户名") },
            text = {
                Column {
                    // The draft is held locally and only sent on save; nameError drives both the
                    // red outline and the supporting text.
                    OutlinedTextField(
                        value = editNameField,
                        onValueChange = { editNameField = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("用户名") },
                        supportingText = {
                            nameError?.let { Text(it) }
                        },
                        isError = nameError != null,
                        singleLine = true,
                    )
                    // Spinner appears under the field for as long as the save flag is set.
                    if (isSavingName) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                            )
                        }
                    }
                }
            },
        )
    }
}

// Hides the middle four digits of an 11-digit phone number; other lengths are shown as-is.
private fun maskPhone(phone: String): String {
    // For "13812345678", take(3) gives "138" and takeLast(4) gives "5678", producing
    // "138****5678".
    if (phone.length != 11) return phone
    return phone.take(3) + "****" + phone.takeLast(4)
}

@Composable
private fun MembershipPromoCard(onClick: () -> Unit) {
    // The whole card is one click target; the caller wraps it in a further Card with a 12dp shape
    // and a selected-background fill.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFFFFBF0),
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = androidx.compose.foundation.BorderStroke(0.5.dp, Color(0xFFE8D5A8).copy(alpha = 0.4f)),
    ) {
        val orange = Color(0xFFFF6D20)
        val red = Color(0xFFE53935)
        // Clipping the column to the same 14dp radius as the card keeps the gradient inside the
        // rounded corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFFFF8EC),
                            Color(0xFFFFE5D3),
                            Color(0xFFFFD1A3),
                        ),
                    ),
                )
                .padding(horizontal = 14.dp, vertical = 10.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("👑", fontSize = 16.sp)
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "解锁 Pro+ 会员权益",
                    color = Color(0xFF5A2100),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The weighted spacer absorbs the free width so the badge sits at the right edge.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(
                            Brush.linearGradient(
                                listOf(orange, red),
                            ),
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = "高分反馈",
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Black,
                    )
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "30秒高分复盘 · AI 实时监考 · 智能 Mock 出题，备战冲刺拿高薪。",
                color = Color(0xFF7A3100),
                fontSize = 10.sp,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Three fixed plan chips; only the first is marked recommended. Prices and periods are
            // display text only and are not tied to any purchase logic here.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                MemberPlanChip(
                    title = "体验会员",
                    price = "¥0.90",
                    period = "/天",
                    recommended = true,
                )
                MemberPlanChip(
                    title = "月度会员",
                    price = "¥29",
                    period = "/月",
                    recommended = false,
                )
                MemberPlanChip(
                    title = "年度会员",
                    price = "¥299",
                    period = "/年",
                    recommended = false,
                )
            }
        }
    }
}

/**
 * Visual weight depends only on recommended: true gives an opaque white fill, a 1dp gold border, a
 * gold price and a small badge; false gives a translucent fill, a 0.5dp sand border and a dark
 * price.
 */
@Composable
internal fun MemberPlanChip(
    title: String,
    price: String,
    period: String,
    recommended: Boolean,
) {
    val gold = Color(0xFFB8860B)
    val sand = Color(0xFFE8D5A8)
    val brown = Color(0xFF8B7355)
    // Clip runs before background and border so both follow the 10dp rounded shape.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (recommended) Color.White else Color.White.copy(alpha = 0.55f))
            .border(
                width = if (recommended) 1.dp else 0.5.dp,
                color = if (recommended) gold.copy(alpha = 0.45f) else sand.copy(alpha = 0.4f),
                shape = RoundedCornerShape(10.dp),
            )
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                color = brown,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Badge exists only for the recommended chip, so non-recommended chips are one element
            // shorter in their title row.
            if (recommended) {
                Text(
                    text = "推荐",
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Color(0xFFEF4444))
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = Color.White,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Black,
                )
            }
        }
        // Bottom alignment lets the smaller period text sit at the foot of the larger price.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = price,
                color = if (recommended) gold else Color(0xFF1A1428),
                fontSize = 14.sp,
                fontWeight = FontWeight.Black,
            )
            Text(
                text = period,
                color = brown,
                fontSize = 9.sp,
            )
        }
    }
}

/**
 * Value is drawn above its label, both centred; the caller formats the value string.
 */
@Composable
internal fun StatBlock(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value,
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = label,
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Whole row is a TextButton, so enabled controls both click handling and, through the title
 * colour, the greyed-out look.
 */
@Composable
private fun ProfileActionRow(
    icon: ImageVector,
    iconTint: androidx.compose.ui.graphics.Color,
    title: String,
    subtitle: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // No content description because the title text beside it already names the action.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = iconTint,
            )
            // The weighted column takes all width left over, which pushes the chevron to the far
            // end of the row.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    text = title,
                    color = if (enabled) AppColors.textPrimary else AppColors.textDisabled,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Without a subtitle the row shows the title alone and becomes shorter.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                tint = AppColors.textDisabled,
            )
        }
    }
}

@Composable
internal fun ProfileDivider() {
    // Indented from the start by 50dp while running to the end.
    HorizontalDivider(
        modifier = Modifier.padding(start = 50.dp),
        color = AppColors.divider,
    )
}
