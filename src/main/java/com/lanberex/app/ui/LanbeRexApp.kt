/*
 * Gates the app behind a three-second launch screen and then onboarding. After both gates it hosts
 * the navigation graph, an assistant overlay and a layered set of promotional, ad, release-note
 * and AI-consent popups. Four Boolean states control the membership promos. AppEventBus events,
 * AppEventCollector and each popup's own callbacks flip these states, and most popup actions end
 * with a single-top navigation to Membership or Profile. The ad-popup and release-notes view
 * models get lambdas that report, at call time, whether other popups are showing. Inside the main
 * Box, zIndex sets the layering, and the AI consent dialog sits highest.
 */
package com.lanberex.app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.aigo.shared.assistant.AigoAssistantOverlay
import com.lanberex.app.di.AIConsentEntryPoint
import com.lanberex.app.di.DeepLinkServiceEntryPoint
import com.lanberex.app.ui.components.AIDataConsentDialog
import com.lanberex.app.ui.components.AdPopupDialog
import com.lanberex.app.ui.components.LaunchScreen
import com.lanberex.app.ui.components.MembershipUpgradePopup
import com.lanberex.app.ui.components.ReleaseNotesDialog
import com.lanberex.app.ui.components.SubscriptionPromoPopup
import com.lanberex.app.ui.components.USVisaUpgradeOfferSheet
import com.lanberex.app.ui.navigation.AppNavHost
import com.lanberex.app.ui.navigation.AppRoute
import com.lanberex.app.ui.screens.onboarding.OnboardingScreen
import com.lanberex.app.ui.viewmodel.AdPopupViewModel
import com.lanberex.app.ui.viewmodel.AppStateViewModel
import com.lanberex.app.ui.viewmodel.ReleaseNotesViewModel
import com.lanberex.app.util.AppEvent
import com.lanberex.app.util.AppEventBus
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val PREF_LAST_MEMBERSHIP_POPUP_DATE = "last_membership_popup_date"
private const val PREF_LAST_UPGRADE_POPUP_WEEK = "last_membership_upgrade_popup_week"
private const val PREF_LAST_RENEWAL_POPUP_DATE = "last_membership_renewal_popup_date"
private const val ZHENGGAI_DISABLES_AUTO_POPUPS = true

@Composable
fun LanbeRexApp(
    viewModel: AppStateViewModel = hiltViewModel(),
) {
    // The controller is created before the launch and onboarding gates. This lets the event
    // collector and AppEventCollector hold it from the first composition, before any graph is set.
    val navController = rememberNavController()
    // This is kept as a State object and read through .value only at the onboarding check below.
    val uiState = viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    
    // 启动画面状态
    var showLaunchScreen by remember { mutableStateOf(true) }
    
    val context = LocalContext.current
    // 沿 ContextWrapper 链查找宿主 Activity
    val activity = remember(context) {
        // The loop walks down baseContext wrappers until it reaches an Activity or a context that
        // isn't a wrapper. For example, an application context ends the loop as a non-Activity, so
        // the result is null and promo purchases take the fallback branch.
        var current: Context = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        current as? Activity
    }
    
    // 会员订阅提示窗口状态
    // Held as state objects too, because AppEventCollector (the debug events) sets them directly.
    val subscriptionPromoState = remember { mutableStateOf(false) }
    val renewalReminderState = remember { mutableStateOf(false) }
    val upgradePopupState = remember { mutableStateOf(false) }
    val usVisaUpgradeOfferState = remember { mutableStateOf(false) }
    // These delegates read and write the same state objects that go to AppEventCollector, so a
    // change from either side recomposes this screen.
    var showSubscriptionPromo by subscriptionPromoState
    var showRenewalReminder by renewalReminderState
    var showUpgradePopup by upgradePopupState
    var showUsVisaUpgradeOffer by usVisaUpgradeOfferState

    // 运营弹窗
    val adPopupViewModel: AdPopupViewModel = hiltViewModel()
    val popup by adPopupViewModel.popup.collectAsState()
    // rememberUpdatedState lets the lambda handed to a long-running LaunchedEffect(Unit) see the
    // current value instead of the one captured at first composition. The ad popup itself is not
    // counted here.
    val isAnyPromoVisible by rememberUpdatedState(
        showSubscriptionPromo ||
            showRenewalReminder ||
            showUpgradePopup ||
            showUsVisaUpgradeOffer
    )
    // isMemberActive() is re-evaluated only when this composable recomposes, so the lambda sees
    // the value from the latest recomposition.
    val isMember by rememberUpdatedState(viewModel.isMemberActive())

    val releaseNotesViewModel: ReleaseNotesViewModel = hiltViewModel()
    val releaseNotesToShow by releaseNotesViewModel.autoPresent.collectAsState()
    val manualReleaseNotes by releaseNotesViewModel.manualPresent.collectAsState()
    // Unlike isAnyPromoVisible, this also counts a visible ad popup, so either a promo or an ad
    // popup counts as blocking for release notes.
    val shouldBlockReleaseNotes by rememberUpdatedState(
        showSubscriptionPromo ||
            showRenewalReminder ||
            showUpgradePopup ||
            showUsVisaUpgradeOffer ||
            popup != null
    )

    // The entry point is resolved once per context rather than on every recomposition.
    val consentManager = remember(context) {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            AIConsentEntryPoint::class.java
        ).aiConsentManager()
    }
    val showAiConsent by consentManager.showGate.collectAsState()

    // 推广管理：启动弹窗
    LaunchedEffect(Unit) {
        // This collection is started before the early returns below, so events that arrive during
        // the launch screen or onboarding still set their flags. The matching popups then appear
        // once the main Box composes. ShowLoginRequired and NeedRecoverMembership both open the
        // same subscription promo.
        AppEventBus.events.collect { event ->
            when (event) {
                AppEvent.ShowLoginRequired -> {
                    showSubscriptionPromo = true
                }
                AppEvent.ShowMembershipRenewal -> {
                    showRenewalReminder = true
                }
                AppEvent.ShowMembershipUpgrade -> {
                    showUpgradePopup = true
                }
                AppEvent.ShowUSVisaOfferIfEligible -> {
                    showUsVisaUpgradeOffer = true
                }
                is AppEvent.NeedRecoverMembership -> {
                    showSubscriptionPromo = true
                }
                AppEvent.OpenMembership -> {
                    // All four promos are cleared so none of them covers the Profile screen after
                    // navigation.
                    showSubscriptionPromo = false
                    showRenewalReminder = false
                    showUpgradePopup = false
                    showUsVisaUpgradeOffer = false
                    // Waits until the navigation host has set its graph (after the launch screen
                    // and onboarding).
                    navController.currentBackStackEntryFlow.first()
                    // launchSingleTop avoids stacking a second Profile entry when Profile is
                    // already on top.
                    navController.navigate(AppRoute.Profile.route) {
                        launchSingleTop = true
                    }
                }
            }
        }
    }

    // This receives the raw state objects rather than Booleans so it can set the popup flags
    // itself.
    AppEventCollector(navController, subscriptionPromoState, renewalReminderState, upgradePopupState, usVisaUpgradeOfferState)

    LaunchedEffect(Unit) {
        // The launch screen stays up for a fixed 3000 ms, regardless of any loading state.
        delay(3000)
        showLaunchScreen = false
    }

    // 显示启动画面
    if (showLaunchScreen) {
        LaunchScreen(modifier = Modifier.fillMaxSize())
        // Returning here ends this composition pass, so the nav host and the LaunchedEffects
        // inside the Box are not composed until the flag turns false.
        return
    }

    // Onboarding stays in place of the main UI until uiState reports hasSeenOnboarding as true.
    if (!uiState.value.hasSeenOnboarding) {
        OnboardingScreen(onComplete = viewModel::completeOnboarding)
        return
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars),
        contentAlignment = Alignment.TopStart
    ) {
        // Because this is keyed on Unit inside the Box, it starts once the main UI first composes,
        // after both gates. While ZHENGGAI_DISABLES_AUTO_POPUPS is true, runPresentationOnce is
        // skipped.
        LaunchedEffect(Unit) {
            // 自动运营弹窗已关闭
            if (!ZHENGGAI_DISABLES_AUTO_POPUPS) {
                adPopupViewModel.runPresentationOnce({ isMember }, { isAnyPromoVisible })
            }
        }
        LaunchedEffect(Unit) {
            // A lambda is passed instead of a value so the view model can read the latest blocking
            // state whenever it checks.
            releaseNotesViewModel.runPresentationOnce { shouldBlockReleaseNotes }
        }

        AppNavHost(
            navController = navController,
            viewModel = viewModel,
        ) {}

        // The US visa offer and the ad popup are not counted here, so the overlay stays visible
        // while either of them is shown.
        val showAssistantOverlay = !showSubscriptionPromo && !showUpgradePopup && !showRenewalReminder
        val currentBackStackEntry by navController.currentBackStackEntryAsState()
        // currentRoute falls back to the Home route while the back stack is empty. The bot's route
        // strings map to app routes. For example, "member-service" or "member" goes to Profile and
        // "assessment" goes to MockInterview, while any unlisted string goes to Home.
        AigoAssistantOverlay(
            visible = showAssistantOverlay,
            channelId = "YOUR_CHANNEL_ID",
            currentRoute = currentBackStackEntry?.destination?.route ?: AppRoute.Home.route,
            userPhone = "",
            userEmail = "",
            onAiBotNavigate = { route, _, _ ->
                val target = when (route) {
                    "mock", "visa_analysis", "assessment" -> AppRoute.MockInterview.route
                    "ds160" -> AppRoute.DS160Guide.route
                    "toolbox" -> AppRoute.Materials.route
                    "profile", "member_service", "member-service", "member" -> AppRoute.Profile.route
                    else -> AppRoute.Home.route
                }
                navController.navigate(target) { launchSingleTop = true }
            },
        )

        // Show Membership Bottom Sheet Promo
        AnimatedVisibility(
            visible = showSubscriptionPromo,
            modifier = Modifier
                .fillMaxSize()
                .zIndex(999f),
            enter = fadeIn(initialAlpha = 0f) + scaleIn(initialScale = 0.95f),
            exit = fadeOut(targetAlpha = 0f) + scaleOut(targetScale = 0.95f)
        ) {
            // The promo is hidden before the purchase starts, whichever branch runs.
            SubscriptionPromoPopup(
                onPlanSelected = { planId ->
                    showSubscriptionPromo = false
                    if (activity != null) {
                        // This scope belongs to the composition, so the purchase coroutine is
                        // cancelled if LanbeRexApp leaves composition.
                        scope.launch {
                            launchPromoPurchase(
                                context = context,
                                activity = activity,
                                planId = planId,
                                viewModel = viewModel,
                                navController = navController,
                            )
                        }
                    } else {
                        // Activity 不可用时回退到原生页面
                        viewModel.setPendingMembershipPlanFromPromo(planId)
                        // navigate throws IllegalArgumentException when the route is not in the
                        // graph. Catching and logging here keeps a tap from crashing the app.
                        try {
                            navController.navigate(AppRoute.Membership.route) {
                                launchSingleTop = true
                            }
                        } catch (e: Exception) {
                            android.util.Log.e("LanbeRexApp", "Promo fallback navigate failed", e)
                        }
                    }
                },
                onDismiss = {
                    showSubscriptionPromo = false
                }
            )
        }

        if (showRenewalReminder) {
            // A back press, a tap outside or "稍后" only clears the flag. Only the confirm button
            // also navigates to Membership.
            AlertDialog(
                onDismissRequest = {
                    showRenewalReminder = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showRenewalReminder = false
                            try {
                                navController.navigate(AppRoute.Membership.route) {
                                    launchSingleTop = true
                                }
                            } catch (e: Exception) {
                                android.util.Log.e("LanbeRexApp", "Renewal → membership navigate failed", e)
                            }
                        }
                    ) {
                        Text("去续费")
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            showRenewalReminder = false
                        }
                    ) {
                        Text("稍后")
                    }
                },
                title = {
                    Text("会员即将到期")
                },
                text = {
                    Text("为避免服务中断，请在到期前完成续费。")
                }
            )
        }

        if (showUpgradePopup) {
            // Both upgrade choices clear the flag and open the same Membership route, and no plan
            // identifier is passed along.
            MembershipUpgradePopup(
                onDismiss = {
                    showUpgradePopup = false
                },
                onMonthlyUpgrade = {
                    showUpgradePopup = false
                    try {
                        navController.navigate(AppRoute.Membership.route) {
                            launchSingleTop = true
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("LanbeRexApp", "Upgrade monthly → membership failed", e)
                    }
                },
                onLifetimeUpgrade = {
                    showUpgradePopup = false
                    try {
                        navController.navigate(AppRoute.Membership.route) {
                            launchSingleTop = true
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("LanbeRexApp", "Upgrade lifetime → membership failed", e)
                    }
                }
            )
        }

        if (showUsVisaUpgradeOffer) {
            // As with the upgrade popup, both choices lead to the same Membership route, and
            // dismissing only clears the flag.
            USVisaUpgradeOfferSheet(
                onMonthlyUpgrade = {
                    showUsVisaUpgradeOffer = false
                    try {
                        navController.navigate(AppRoute.Membership.route) {
                            launchSingleTop = true
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("LanbeRexApp", "USVisa offer monthly → membership failed", e)
                    }
                },
                onLifetimeUpgrade = {
                    showUsVisaUpgradeOffer = false
                    try {
                        navController.navigate(AppRoute.Membership.route) {
                            launchSingleTop = true
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("LanbeRexApp", "USVisa offer lifetime → membership failed", e)
                    }
                },
                onDismiss = {
                    showUsVisaUpgradeOffer = false
                }
            )
        }

        // Copying the delegated property into a local lets the null check smart-cast it for the
        // call below.
        val currentPopup = popup
        if (currentPopup != null) {
            // 全局运营弹窗
            Box(modifier = Modifier.fillMaxSize().zIndex(996f), contentAlignment = Alignment.TopStart) {
                // At zIndex 996 this layer sits under both release-note layers (997 and 998) and
                // the subscription promo (999).
                AdPopupDialog(
                    popup = currentPopup,
                    onDismiss = { adPopupViewModel.dismiss() },
                    onOpenDeepLink = { deepLinkUri ->
                        val applicationContext = context.applicationContext
                        val entryPoint = EntryPointAccessors.fromApplication(
                            applicationContext,
                            DeepLinkServiceEntryPoint::class.java
                        )
                        val deepLinkService = entryPoint.deepLinkService()
                        val route = deepLinkService.handleDeepLink(deepLinkUri)

                        route?.let {
                            try {
                                navController.navigate(it.route) {
                                    launchSingleTop = true
                                }
                            } catch (e: Exception) {
                                android.util.Log.e("LanbeRexApp", "Ad popup deeplink navigate failed", e)
                            }
                        }
                    },
                    onOpenLink = { url ->
                        runCatching {
                            // FLAG_ACTIVITY_NEW_TASK is added because this context need not be an
                            // Activity. runCatching absorbs failures such as no app being able to
                            // handle the URL.
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    },
                    onDisplayed = { popupId -> adPopupViewModel.onDisplayed(popupId) },
                    onTrack = { popupId -> adPopupViewModel.trackClick(popupId) },
                )
            }
        }

        // 版本说明：自动首屏弹窗
        releaseNotesToShow?.let { notes ->
            Box(modifier = Modifier.fillMaxSize().zIndex(997f), contentAlignment = Alignment.TopStart) {
                // Automatic release notes sit at 997, above the ad popup, and are closed through
                // dismissAuto.
                ReleaseNotesDialog(
                    notes = notes,
                    onDismiss = releaseNotesViewModel::dismissAuto,
                )
            }
        }

        // 手动点击检查更新：覆盖运营弹窗与自动版本说明
        manualReleaseNotes?.let { notes ->
            Box(modifier = Modifier.fillMaxSize().zIndex(998f), contentAlignment = Alignment.TopStart) {
                // Manually requested notes sit at 998, above the automatic notes and the ad popup
                // but below the subscription promo.
                ReleaseNotesDialog(
                    notes = notes,
                    onDismiss = releaseNotesViewModel::dismissManual,
                )
            }
        }

        // AI 数据处理告知同意：完全覆盖在一切之上（含其它弹窗），阻断交互直到选择。
        if (showAiConsent) {
            // At 1001 this layer is above every other zIndex layer in this Box, including the
            // promo at 999. Granting or declining goes through consentManager, whose showGate flow
            // controls this block.
            Box(modifier = Modifier.fillMaxSize().zIndex(1001f), contentAlignment = Alignment.TopStart) {
                AIDataConsentDialog(
                    onAccept = consentManager::grant,
                    onDecline = consentManager::decline,
                )
            }
        }

    }
}
