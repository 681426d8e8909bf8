/*
 * Holds a user's interview-preparation answers and turns them into either a request map or a local
 * readiness result. Local scoring converts each answer to a category score and blends them with
 * fixed weights into one readiness score. It then maps that score to a level through thresholds
 * and adds fixed advice chosen by simple conditions. The fields are mutable vars, so each call
 * reflects the values at that moment.
 */
package com.lanberex.app.data.model

data class InterviewAssessmentAnswers(
    var visaType: String? = null,
    var ds160Status: String? = null,  // not_started, in_progress, completed, submitted
    var financialProof: List<String> = emptyList(),
    var travelHistory: String? = null,  // us, europe_oceania, asia, multi, none
    var socialMedia: List<String> = emptyList(),
) {
    /**
     * Null strings and empty lists are left out, so an all-default instance gives an empty map.
     */
    fun toMap(): Map<String, Any?> = buildMap {
        visaType?.let { put("visaType", it) }
        ds160Status?.let { put("ds160Status", it) }
        if (financialProof.isNotEmpty()) put("financialProof", financialProof)
        travelHistory?.let { put("travelHistory", it) }
        if (socialMedia.isNotEmpty()) put("socialMedia", socialMedia)
    }

    // Offline estimate used when the remote assessment is unavailable
    fun toLocalFallbackResult(): InterviewAssessmentResult {
        // A null status becomes empty, so it takes the else branch below and also counts as
        // unstarted in riskFactors.
        val status = ds160Status ?: ""
        // Any other value, including "not_started", scores 28.
        val ds160Score = when (status) {
            "submitted", "completed" -> 88
            "in_progress" -> 62
            else -> 28
        }
        // Starts at 35 and adds 12 per proof item, with a cap of 95: 0 items give 35, 5 give 95,
        // and 6 still give 95.
        val financeScore = minOf(95, 35 + financialProof.size * 12)
        // Null, "none" and unknown values all fall to 32.
        val travelScore = when (travelHistory) {
            "europe_oceania" -> 74
            "us", "multi" -> 86
            "asia" -> 58
            else -> 32
        }
        // Starts at 30 and adds 14 per item, with a cap of 90: 4 items give 86 and 5 give 90.
        val socialScore = minOf(90, 30 + socialMedia.size * 14)
        // The weights sum to 1.0, and 55 is the fixed interview-skills score. With all defaults
        // the sum is 7 + 8.75 + 6.4 + 4.5 + 8.25 = 34.9, which toInt truncates to 34.
        val score = (
            ds160Score * 0.25 +
                financeScore * 0.25 +
                travelScore * 0.20 +
                socialScore * 0.15 +
                55 * 0.15
            ).toInt()
        // Thresholds are checked from highest to lowest and the first match wins, so 34 gives
        // "not_ready".
        val overallLevel = when {
            score >= 80 -> "well_prepared"
            score >= 65 -> "mostly_ready"
            score >= 45 -> "needs_work"
            else -> "not_ready"
        }

        // Each category carries its own score from above, and the advice texts switch on the same
        // answer checks used in the scoring.
        return InterviewAssessmentResult(
            readinessScore = score,
            readinessLevel = overallLevel,
            categoryScores = mapOf(
                "documentation" to CategoryScore(
                    score = ds160Score,
                    status = status,
                    missing = listOf(if (ds160Status == "submitted" || ds160Status == "completed") "面签当天携带 DS-160 确认页和预约信" else "先完成并提交 DS-160"),
                ),
                "financialProof" to CategoryScore(
                    score = financeScore,
                    status = if (financialProof.isEmpty()) "missing" else "partial",
                    suggestions = listOf(if (financialProof.size >= 3) "把流水、在职和资产材料按时间线整理" else "补齐银行流水和在职收入证明"),
                ),
                "travelHistory" to CategoryScore(
                    score = travelScore,
                    assessment = if (travelHistory.isNullOrBlank() || travelHistory == "none") "没有出境记录时，更要讲清国内约束力。" else "已有出行记录是加分项，说明每次都按期回国。"),
                "socialMedia" to CategoryScore(
                    score = socialScore,
                    risks = if (socialMedia.contains("cleaned_content")) emptyList() else listOf("公开内容与申请目的不一致时会被追问"),
                ),
                "interviewSkills" to CategoryScore(
                    score = 55,
                    suggestions = listOf("模拟回答要短、具体、前后一致"),
                ),
            ),
            priorityActions = listOf(
                PriorityAction(1, if (ds160Status == "submitted" || ds160Status == "completed") "把 DS-160 答案和面签话术对一遍" else "尽快完成 DS-160 并保存确认页", "high", "1-2小时"),
                PriorityAction(2, if (financialProof.size >= 2) "准备 30 秒财力说明" else "补齐银行流水和在职/收入证明", "high", "2-4小时"),
                PriorityAction(3, "做 3 轮模拟面签，重点练目的、约束力、行程", "medium", "3-5小时"),
            ),
            commonQuestions = listOf(
                "${visaType ?: "B1B2"} 签证这次去美国做什么，待多久？",
                "你在国内的工作和家庭情况如何，为什么会按期回国？",
                "旅行费用谁承担，资金从哪里来？",
            ),
            riskFactors = listOfNotNull(
                if (travelHistory.isNullOrBlank() || travelHistory == "none") "缺少出境记录，签证官会更关注移民倾向" else null,
                if (status == "not_started" || status.isEmpty()) "DS-160 未完成，材料和话术无法对齐" else null,
                if (financialProof.isEmpty()) "尚未准备财务证明" else null,
            ),
            tips = listOf(
                "回答先给结论，再补一句证据，不要主动展开无关经历。",
                "表格、材料和口头说法必须一致，尤其是行程和资金。",
                "不会的问题直接说不知道，不要编造。",
            ),
        )
    }
}
