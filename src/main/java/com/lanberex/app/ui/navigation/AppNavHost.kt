package com.lanberex.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.lanberex.app.data.model.TipItem
import com.lanberex.app.ui.viewmodel.AppStateViewModel

/**
 * Maps a destination route to the bottom-bar tab it belongs to, so sub-screens keep their parent
 * tab highlighted. Returns null for routes tied to no tab, such as login or settings.
 */
private fun routeToMainTab(route: String?): Int? {
    if (route == null) return null
    // Checked by prefix before the exact-match table, so any route starting with
    // "interview_report/" counts as tab 1, whatever its argument.
    if (route.startsWith("interview_report/")) return 1
    return when (route) {
        AppRoute.InterviewHistory.route -> 1
        AppRoute.ConsistencyChecklist.route,
        AppRoute.SocialMediaAudit.route,
        AppRoute.TipsList.route,
        AppRoute.TipDetail.route,
        AppRoute.GuidedAssessment.route -> 0
        AppRoute.ConsulateList.route,
        AppRoute.Materials.route -> 3
        else -> AppRoute.mainTabRoutes.indexOfFirst { it.route == route }.takeIf { it >= 0 }
    }
}

@Composable
fun AppNavHost(
    navController: NavHostController,
    viewModel: AppStateViewModel,
    onDismiss: () -> Unit = {},
    onAction: () -> Unit = {},
) {
    val uiState by viewModel.uiState.collectAsState()

    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // Starts at 0, so the first tab is selected until a tab-mapped route has been shown.
    var cachedRoute by remember { mutableIntStateOf(0) }
    // Shared by the tips list and tip detail screens. The tip is passed through this composition
    // state rather than as a route argument, so tip detail reads whatever the list last set, or
    // null.
    val selectedTip = remember { mutableStateOf<TipItem?>(null) }
    val derivedTabIndex = routeToMainTab(currentRoute)
    // When the route maps to no tab (null route, login, settings and the like), the last tab seen
    // is kept highlighted instead of jumping to tab 0.
    val mainTabIndex = derivedTabIndex ?: cachedRoute

    // 子路由时跳过底栏
    val isSubRoute = currentRoute in listOf(
        AppRoute.TipDetail.route,
        AppRoute.ConsulateList.route,
        AppRoute.Login.route,
        AppRoute.Settings.route,
        AppRoute.Membership.route,
        AppRoute.About.route,
        AppRoute.UserAgreement.route,
        AppRoute.PrivacyPolicy.route,
        AppRoute.ReviewSubmission.route,
        AppRoute.GuidedAssessment.route,
        AppRoute.InterviewHistory.route,
        AppRoute.ConsistencyChecklist.route,
        AppRoute.StoryCard.route,
        AppRoute.PocketCard.route,
        AppRoute.PolicyRadar.route,
        AppRoute.Outcome.route,
        AppRoute.DailyDrill.route,
        AppRoute.DS160SelfCheck.route,
        AppRoute.InterviewDayGuide.route,
        AppRoute.RejectionAnalysis.route,
        AppRoute.VisaTypeQuiz.route,
    ) || (currentRoute != null && currentRoute.startsWith("interview_report/"))
    // The tab mapping and this list overlap. For example, guided assessment hides the bar but
    // still sets tab 0, so the right tab is selected on return.
    val showBottomBar = !isSubRoute

    // Sync cache when the route maps to a main tab
    LaunchedEffect(currentRoute) {
        // The cache is written only after composition. The current frame already uses
        // derivedTabIndex directly, so the highlight does not lag a frame behind.
        routeToMainTab(currentRoute)?.let { idx ->
            cachedRoute = idx
        }
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        bottomBar = {
            if (showBottomBar) {
                NavigationBar {
                    bottomNavItems(
                        mainTabIndex = mainTabIndex,
                        navController = navController,
                    )
                }
            }
        },
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = AppRoute.Home.route,
            modifier = Modifier.padding(innerPadding),
        ) {
            composable(AppRoute.Home.route) {
                homeScreen(navController)
            }
            composable(AppRoute.ConsistencyChecklist.route) {
                consistencyChecklistScreen(navController)
            }
            composable(AppRoute.MockInterview.route) {
                mockInterviewScreen(navController)
            }
            composable(AppRoute.InterviewHistory.route) {
                interviewHistoryScreen(navController)
            }
            // reportId is declared as a string, so the detail screen gets it unparsed.
            composable(
                AppRoute.InterviewReportDetail.route,
                listOf(navArgument("reportId") { type = NavType.StringType }),
            ) {
                interviewReportDetailScreen(navController)
            }
            composable(AppRoute.DS160Guide.route) {
                ds160GuideScreen(navController)
            }
            composable(AppRoute.InterviewDayGuide.route) {
                interviewDayGuideScreen(navController)
            }
            composable(AppRoute.RejectionAnalysis.route) {
                rejectionAnalysisScreen(navController)
            }
            composable(AppRoute.Toolbox.route) {
                toolboxScreen(navController)
            }
            composable(AppRoute.VisaTypeQuiz.route) {
                visaTypeQuizScreen(navController)
            }
            composable(AppRoute.DS160SelfCheck.route) {
                ds160SelfCheckScreen(navController)
            }
            composable(AppRoute.TipsList.route) {
                tipsListScreen(navController, selectedTip)
            }
            composable(AppRoute.TipDetail.route) {
                tipDetailScreen(selectedTip, navController)
            }
            composable(AppRoute.Materials.route) {
                materialsScreen()
            }
            composable(AppRoute.SocialMediaAudit.route) {
                socialMediaAuditScreen()
            }
            composable(AppRoute.Profile.route) {
                profileScreen(navController, viewModel, currentRoute)
            }
            composable(AppRoute.ConsulateList.route) {
                consulateListScreen(navController)
            }
            composable(AppRoute.Login.route) {
                loginScreen(navController, viewModel)
            }
            composable(AppRoute.Settings.route) {
                settingsScreen(navController, viewModel)
            }
            // When the caller leaves out the source query parameter, source falls back to
            // "unknown".
            composable(
                route = "membership?source={source}",
                arguments = listOf(navArgument("source") { type = NavType.StringType; defaultValue = "unknown" }),
            ) {
                membershipSourceScreen(navController, viewModel)
            }
            composable(AppRoute.Membership.route) {
                membershipScreen(navController, viewModel)
            }
            composable(AppRoute.UserAgreement.route) {
                userAgreementScreen(navController)
            }
            composable(AppRoute.PrivacyPolicy.route) {
                privacyPolicyScreen(navController)
            }
            composable(AppRoute.About.route) {
                aboutScreen(navController)
            }
            composable(AppRoute.ReviewSubmission.route) {
                reviewSubmissionScreen(navController)
            }
            composable(AppRoute.GuidedAssessment.route) {
                guidedAssessmentScreen(navController)
            }
            composable(AppRoute.StoryCard.route) {
                storyCardScreen(navController)
            }
            composable(AppRoute.PocketCard.route) {
                pocketCardScreen(navController)
            }
            composable(AppRoute.PolicyRadar.route) {
                policyRadarScreen(navController)
            }
            composable(AppRoute.Outcome.route) {
                outcomeScreen(navController)
            }
            composable(AppRoute.DailyDrill.route) {
                dailyDrillScreen(navController)
            }
        }
    }
}
