/*
 * Connects the toolbox hub to its tool routes. Each ToolboxScreen action is a remembered lambda
 * that calls navigateSafe with one AppRoute's route string. The destination holds no state of its
 * own; the NavHostController passed in is the only thing the callbacks share, and it is the key of
 * every remember.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanberex.app.ui.screens.tools.ToolboxScreen

class ToolboxDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Keying on navController keeps each lambda stable across recompositions and rebuilds it
        // only when a different controller is supplied.
        val navigateToMaterials = remember(navController) {
            { navController.navigateSafe(AppRoute.Materials.route) }
        }
        val navigateToSocialMediaAudit = remember(navController) {
            { navController.navigateSafe(AppRoute.SocialMediaAudit.route) }
        }
        val navigateToDS160Check = remember(navController) {
            { navController.navigateSafe(AppRoute.DS160SelfCheck.route) }
        }
        val navigateToInterviewDayGuide = remember(navController) {
            { navController.navigateSafe(AppRoute.InterviewDayGuide.route) }
        }
        val navigateToConsulateList = remember(navController) {
            { navController.navigateSafe(AppRoute.ConsulateList.route) }
        }
        val navigateToRejectionAnalysis = remember(navController) {
            { navController.navigateSafe(AppRoute.RejectionAnalysis.route) }
        }
        val navigateToVisaTypeQuiz = remember(navController) {
            { navController.navigateSafe(AppRoute.VisaTypeQuiz.route) }
        }
        val navigateToTipsList = remember(navController) {
            { navController.navigateSafe(AppRoute.TipsList.route) }
        }
        // Each argument pairs one screen action with one route, for example onOpenQuiz with
        // VisaTypeQuiz and onOpenTips with TipsList. Swapping two arguments would still compile
        // but would send the user to the wrong tool.
        ToolboxScreen(
            onOpenMaterials = navigateToMaterials,
            onOpenSocialAudit = navigateToSocialMediaAudit,
            onOpenDS160SelfCheck = navigateToDS160Check,
            onOpenDayGuide = navigateToInterviewDayGuide,
            onOpenConsulates = navigateToConsulateList,
            onOpenRejection = navigateToRejectionAnalysis,
            onOpenQuiz = navigateToVisaTypeQuiz,
            onOpenTips = navigateToTipsList,
        )
    }
}
