/*
 * Relative request paths under /api/v2/interview, grouped by feature module.
 * AIConsentManager.isAIPath treats paths beginning with mock/, ds160/review or ai/ as needing AI
 * consent.
 */
package com.lanberex.app.config

/**
 * API 端点路径（相对路径）。
 */
object InterviewEndpoints {
    // Common
    const val STATS_OVERVIEW = "/api/v2/interview/stats/overview"

    // Module 1: AI Interview Simulation
    const val MOCK_START = "/api/v2/interview/mock/start"
    const val MOCK_REPLY = "/api/v2/interview/mock/reply"
    const val REPORT = "/api/v2/interview/report"
    const val HISTORY = "/api/v2/interview/history"

    // Module 2: DS-160 Assistant
    const val DS160_GUIDE = "/api/v2/interview/ds160/guide"
    /**
     * Only this ds160 path matches the consent prefix check; DS160_GUIDE does not.
     */
    const val DS160_REVIEW = "/api/v2/interview/ds160/review"
    const val CONSULATE_LIST = "/api/v2/interview/consulate/list"

    /**
     * AI 社交媒体检查端点。
     */
    const val SOCIAL_MEDIA_CHECK = "/api/v2/interview/ai/social-media-check"

    // Module 3 / 4
    const val MATERIALS_CHECKLIST = "/api/v2/interview/materials/checklist"
    const val TIPS_LIST = "/api/v2/interview/tips/list"
}
