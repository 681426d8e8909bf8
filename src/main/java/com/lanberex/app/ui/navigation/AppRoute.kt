/*
 * Defines the closed set of navigation destinations, each pairing a route string with a
 * user-facing title and an icon. Every destination is a singleton data object, so callers compare
 * and switch on the objects themselves. InterviewReportDetail holds a route pattern with a
 * {reportId} placeholder, and its withId builds the concrete route for one report. The companion's
 * mainTabRoutes picks five destinations, in a fixed order, as the main tabs.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Sealed, so no subclasses exist outside this file and a when over AppRoute can be exhaustive
 * without an else branch.
 */
sealed class AppRoute(
    val route: String,
    val title: String,
    val icon: ImageVector,
) {
    /**
     * Icons repeat across objects (Person is used for Login, Profile, Settings and others), and
     * route is the only field that differs for every object.
     */
    data object Login : AppRoute("login", "登录", Icons.Filled.Person)
    data object Home : AppRoute("home", "首页", Icons.Filled.Home)
    data object Materials : AppRoute("materials", "材料", Icons.Filled.Checklist)
    data object MockInterview : AppRoute("mock_interview", "模拟面签", Icons.Filled.Quiz)
    data object Toolbox : AppRoute("toolbox", "工具箱", Icons.Filled.Build)
    data object Profile : AppRoute("profile", "我的", Icons.Filled.Person)

    // Secondary pages
    data object GuidedAssessment : AppRoute("guided_assessment", "面签准备度评估", Icons.Filled.Verified)
    /**
     * Though grouped with secondary pages, DS160Guide is also one of the main tabs in
     * mainTabRoutes.
     */
    data object DS160Guide : AppRoute("ds160_guide", "DS-160", Icons.Filled.Description)
    data object DS160SelfCheck : AppRoute("ds160_self_check", "DS-160 自查", Icons.Filled.Description)
    data object DailyDrill : AppRoute("daily_drill", "每日一题", Icons.Filled.Quiz)
    data object ConsistencyChecklist : AppRoute("consistency_checklist", "一致性清单", Icons.Filled.Checklist)

    // Visa pages
    data object InterviewDayGuide : AppRoute("interview_day_guide", "面签日指南", Icons.Filled.Checklist)
    data object PocketCard : AppRoute("pocket_card", "口袋卡", Icons.Filled.Checklist)
    data object RejectionAnalysis : AppRoute("rejection_analysis", "拒签分析", Icons.Filled.Description)
    /** 签证类型测评 */
    data object VisaTypeQuiz : AppRoute("visa_type_quiz", "签证类型测评", Icons.Filled.Quiz)
    /** 社媒体检 */
    data object SocialMediaAudit : AppRoute("social_media_audit", "社媒", Icons.Filled.Visibility)
    /** 政策雷达 */
    data object PolicyRadar : AppRoute("policy_radar", "新规雷达", Icons.Filled.Lightbulb)
    /** 故事卡 */
    data object StoryCard : AppRoute("story_card", "故事卡", Icons.Filled.Description)
    /** 攻略列表 */
    data object TipsList : AppRoute("tips_list", "攻略", Icons.Filled.Lightbulb)
    /** 攻略详情 */
    data object TipDetail : AppRoute("tip_detail", "攻略详情", Icons.Filled.Lightbulb)

    /** 评价提交页 */
    data object ReviewSubmission : AppRoute("review_submission", "提交评价", Icons.Filled.Star)
    /** 面试记录列表 */
    data object InterviewHistory : AppRoute("interview_history", "面签记录", Icons.Filled.Quiz)

    /** 结果回报页 */
    data object Outcome : AppRoute("outcome", "结果回报", Icons.Filled.Star)

    // 设置/账户页面
    data object Settings : AppRoute("settings", "设置", Icons.Filled.Person)
    data object About : AppRoute("about", "关于", Icons.Filled.Person)
    data object UserAgreement : AppRoute("user_agreement", "用户协议", Icons.Filled.Person)
    data object PrivacyPolicy : AppRoute("privacy_policy", "隐私政策", Icons.Filled.Person)

    // 会员页
    data object Membership : AppRoute("membership", "会员", Icons.Filled.AutoAwesome)

    // 报告页（带 reportId 参数）
    data object InterviewReportDetail : AppRoute("interview_report/{reportId}", "面试报告", Icons.Filled.Quiz) {
        // Repeats the literal prefix of the route pattern, so renaming the pattern requires
        // changing this too; withId("42") yields "interview_report/42", which matches the pattern
        // with reportId = "42".
        fun withId(reportId: String) = "interview_report/$reportId"
    }
    /** 使领馆信息页 */
    data object ConsulateList : AppRoute("consulate_list", "使领馆信息", Icons.Filled.Description)

    companion object {
        /**
         * Lazy, so the list is built on first read rather than during AppRoute's class
         * initialization, when nested objects may not yet be initialized and could appear as null.
         */
        val mainTabRoutes: List<AppRoute> by lazy {
            // The tab order is this list's order; Materials and Login are not tabs.
            listOf(Home, MockInterview, DS160Guide, Toolbox, Profile)
        }
    }
}
