package com.lanberex.app.data.network

/**
 * 签证 AI 评估请求
 */
data class AssessmentEvaluateRequest(
    val domain: String = "interview",
    val answers: Map<String, Any?>
)
