/*
 * Hosts the app's navigation graph inside a Scaffold, shows the bottom navigation bar only on
 * top-level screens, and works out which bottom tab is highlighted. On each back-stack change,
 * routeToMainTab maps the current route to a tab index, and AppNavHost caches the last index it
 * resolved so unmapped routes keep the previous highlight. A pending route from AppStateViewModel
 * is navigated to and then consumed. A remembered selectedTip holder is handed to both the tips
 * list and tip detail destinations, so the chosen tip passes between them outside the route
 * arguments.
 */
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
 * Returns the bottom-tab index for a route, or null when the route maps to no tab. Detail and tool
 * screens are folded into the tab they belong to, so for example ConsulateList gives 3 and
 * InterviewHistory gives 1.
 */
private fun routeToMainTab(route: String?): Int? {
    if (route == null) return null
    // Checked before the when block because report routes carry text after this prefix and would
    // never equal a fixed route string.
    if (route.startsWith("interview_report/")) return 1
    // Routes not listed fall back to their position in AppRoute.mainTabRoutes; indexOfFirst
    // returns -1 on no match, which takeIf turns into null.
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
    // Starts at tab 0 and survives recomposition, serving as the fallback when the current route
    // has no tab mapping.
    var lastMainTabIndex by remember { mutableIntStateOf(0) }
    val selectedTip = remember { mutableStateOf<TipItem?>(null) }
    val derivedTabIndex = routeToMainTab(currentRoute)
    // A null mapping, as for Settings or Login, keeps whatever tab was last resolved instead of
    // jumping back to the first one.
    val mainTabIndex = derivedTabIndex ?: lastMainTabIndex

    // 子路由时跳过底栏
    val isSubRoute = currentRoute in listOf(
        AppRoute.TipDetail.route,
        AppRoute.ConsulateList.route,
        AppRoute.Login.route,
        AppRoute.Settings.route,
        AppRoute.Membership.route,
        AppRoute.Membership.route + "?source={source}",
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
    // Every route in the list above, plus any interview report route, hides the bar. The
    // Membership route appears twice because the query variant is registered as its own
    // destination pattern.
    val showBottomBar = !isSubRoute

    // Sync cache when the route maps to a main tab
    LaunchedEffect(currentRoute) {
        // Keyed on currentRoute, so this runs once per route change. A null result leaves the
        // cache unchanged.
        routeToMainTab(currentRoute)?.let { idx ->
            lastMainTabIndex = idx
        }
    }

    val pendingRoute by viewModel.pendingRoute.collectAsState()
    // Keyed on pendingRoute, so each new value triggers one navigation request with
    // launchSingleTop set. consumePendingRoute is called right after the request.
    LaunchedEffect(pendingRoute) {
        pendingRoute?.let {
            navController.navigateSafe(it) { launchSingleTop = true }
            viewModel.consumePendingRoute()
        }
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        bottomBar = {
            if (showBottomBar) {
                NavigationBar {
                    // The tab to highlight is passed in, so the bar reflects the cached index even
                    // while a mapped sub-screen is showing.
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
            // Home is the start destination, and each destination below passes its own scope and
            // back-stack entry into its route helper.
            composable(AppRoute.Home.route) {
                HomeRoute(navController)(this, it)
            }
            composable(AppRoute.ConsistencyChecklist.route) {
                ConsistencyChecklistRoute(navController)(this, it)
            }
            composable(AppRoute.MockInterview.route) {
                MockInterviewRoute(navController)(this, it)
            }
            composable(AppRoute.InterviewHistory.route) {
                InterviewHistoryRoute(navController)(this, it)
            }
            // reportId is declared as a string argument so the report detail destination can read
            // it from its back-stack entry.
            composable(
                AppRoute.InterviewReportDetail.route,
                listOf(navArgument("reportId") { type = NavType.StringType }),
            ) {
                ReportDetailRoute(navController)(this, it)
            }
            composable(AppRoute.DS160Guide.route) {
                DS160GuideRoute(navController)(this, it)
            }
            composable(AppRoute.InterviewDayGuide.route) {
                InterviewDayGuideRoute(navController)(this, it)
            }
            composable(AppRoute.RejectionAnalysis.route) {
                RejectionAnalysisRoute(navController)(this, it)
            }
            composable(AppRoute.Toolbox.route) {
                ToolboxDestination(navController)(this, it)
            }
            composable(AppRoute.VisaTypeQuiz.route) {
                VisaTypeQuizDestination(navController)(this, it)
            }
            composable(AppRoute.DS160SelfCheck.route) {
                DS160SelfCheckDestination(navController)(this, it)
            }
            // The tips list and tip detail destinations receive the same selectedTip holder, which
            // is how the detail screen learns which tip was picked.
            composable(AppRoute.TipsList.route) {
                TipsListDestination(navController, selectedTip)(this, it)
            }
            composable(AppRoute.TipDetail.route) {
                TipDetailDestination(selectedTip, navController)(this, it)
            }
            composable(AppRoute.Materials.route) {
                // Materials and SocialAudit receive only the back-stack entry, not the controller.
                MaterialsDestination(it)
            }
            composable(AppRoute.SocialMediaAudit.route) {
                SocialAuditDestination(it)
            }
            composable(AppRoute.Profile.route) {
                // Profile also receives the current route string along with the controller and
                // view model.
                ProfileRoute(navController, viewModel, currentRoute)(this, it)
            }
            composable(AppRoute.ConsulateList.route) {
                ConsulateListRoute(navController)(this, it)
            }
            composable(AppRoute.Login.route) {
                LoginRoute(navController, viewModel)(this, it)
            }
            composable(AppRoute.Settings.route) {
                SettingsRoute(navController, viewModel)(this, it)
            }
            // When source is absent from the query, it defaults to the string "unknown". This
            // query form and the plain Membership route below are separate destinations with
            // separate helpers.
            composable(
                route = AppRoute.Membership.route + "?source={source}",
                arguments = listOf(navArgument("source") { type = NavType.StringType; defaultValue = "unknown" }),
            ) {
                MembershipWithSourceRoute(navController, viewModel)(this, it)
            }
            composable(AppRoute.Membership.route) {
                MembershipTabRoute(navController, viewModel)(this, it)
            }
            composable(AppRoute.UserAgreement.route) {
                UserAgreementRoute(navController)(this, it)
            }
            composable(AppRoute.PrivacyPolicy.route) {
                PrivacyPolicyRoute(navController)(this, it)
            }
            composable(AppRoute.About.route) {
                AboutRoute(navController)(this, it)
            }
            composable(AppRoute.ReviewSubmission.route) {
                ReviewSubmissionRoute(navController)(this, it)
            }
            composable(AppRoute.GuidedAssessment.route) {
                GuidedAssessmentRoute(navController)(this, it)
            }
            composable(AppRoute.StoryCard.route) {
                StoryCardRoute(navController)(this, it)
            }
            composable(AppRoute.PocketCard.route) {
                PocketCardRoute(navController)(this, it)
            }
            composable(AppRoute.PolicyRadar.route) {
                PolicyRadarRoute(navController)(this, it)
            }
            composable(AppRoute.Outcome.route) {
                OutcomeReportRoute(navController)(this, it)
            }
            composable(AppRoute.DailyDrill.route) {
                DailyDrillRoute(navController)(this, it)
            }
        }
    }
}
