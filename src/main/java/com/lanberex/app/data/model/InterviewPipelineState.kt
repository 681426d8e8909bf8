/*
 * Derives the visa-interview preparation pipeline from one immutable snapshot of user progress.
 * Per-stage completion flags feed isDone, and the stages are walked in declaration order to pick
 * the single active stage. That stage then drives its status, the call-to-action texts and a
 * key-value summary. Unresolved risk flags are exposed as filtered views.
 */
package com.lanberex.app.data.model

data class InterviewPipelineState(
    val visaType: String = "b1b2",
    val interviewDateMs: Long? = null,
    val assessDone: Boolean = false,
    val assessSkipped: Boolean = false,
    val ds160Done: Boolean = false,
    val materialsDone: Boolean = false,
    val socialDone: Boolean = false,
    val mockCompletedCount: Int = 0,
    val freeMockUsed: Boolean = false,
    val lastMockAtMs: Long? = null,
    val riskFlags: List<InterviewRiskFlag> = emptyList(),
    val checklistDoneIds: List<String> = emptyList(),
    val voiceEnabled: Boolean = true,
    val officerProfile: String = "random",
    val captionMode: String = "voiceFirst",
    val voiceHintDismissed: Boolean = false,
    val storyCardId: String? = null,
    val outcome: String? = null,
    val drillStreak: Int = 0,
    val lastDrillAt: String? = null
) {

    /**
     * Resolved flags are dropped but list order is kept, so topRisks is simply the first three
     * unresolved flags.
     */
    val openRisks: List<InterviewRiskFlag> get() = riskFlags.filter { !it.resolved }

    val topRisks: List<InterviewRiskFlag> get() = openRisks.take(3)

    /**
     * Assessment also counts as done when skipped, and the interview-day stage counts as done as
     * soon as a date is stored.
     */
    fun isDone(stage: InterviewStageId): Boolean = when (stage) {
        InterviewStageId.ASSESS -> assessDone || assessSkipped
        InterviewStageId.DS160 -> ds160Done
        InterviewStageId.MATERIALS -> materialsDone
        InterviewStageId.SOCIAL -> socialDone
        InterviewStageId.MOCK -> mockCompletedCount > 0
        InterviewStageId.INTERVIEW_DAY -> interviewDateMs != null
    }

    val completedStageCount: Int
        get() = InterviewStageId.entries.count { isDone(it) }

    /**
     * The first unfinished stage in enum order is chosen; when every stage is done it falls back
     * to MOCK, so further practice is still offered.
     */
    val primaryActionStage: InterviewStageId
        get() = InterviewStageId.entries.firstOrNull { !isDone(it) } ?: InterviewStageId.MOCK

    /**
     * At most one stage is ACTIVE; other unfinished stages are LOCKED, and when all are done every
     * status is DONE.
     */
    fun status(forStage: InterviewStageId): InterviewStageStatus = when {
        isDone(forStage) -> InterviewStageStatus.DONE
        forStage == primaryActionStage -> InterviewStageStatus.ACTIVE
        else -> InterviewStageStatus.LOCKED
    }

    /** 面签日期已设置且距今不足 24 小时（含已过）。 */
    fun isInterviewSoon(): Boolean {
        val date = interviewDateMs ?: return false
        // For a date 10 hours ahead, diff is 36,000,000, which is at most 86,400,000, so the
        // result is true; a past date gives a negative diff, which is also true.
        val diff = date - System.currentTimeMillis()
        return diff <= 86_400_000L // 24h
    }

    val primaryCtaTitle: String
        get() = when {
            // Only the title checks isInterviewSoon; the subtitle still follows
            // primaryActionStage.
            isInterviewSoon() -> "打开口袋卡"
            else -> when (primaryActionStage) {
                InterviewStageId.ASSESS -> "开始面签准备度评估"
                InterviewStageId.DS160 -> "完成 DS-160 自查"
                InterviewStageId.MATERIALS -> "准备面签材料"
                InterviewStageId.SOCIAL -> "做社交媒体自查"
                InterviewStageId.MOCK -> when {
                    mockCompletedCount == 0 -> "开始第一次模拟面签"
                    else -> "再练一次模拟面签"
                }
                InterviewStageId.INTERVIEW_DAY -> "填写面签日期，开启提醒"
            }
        }

    val primaryCtaSubtitle: String
        get() = when (primaryActionStage) {
            InterviewStageId.ASSESS -> "先对齐签种、拒签史与出行目的（可稍后）"
            InterviewStageId.DS160 -> "先消掉表格与口述可能矛盾的字段"
            InterviewStageId.MATERIALS -> "按签种勾选必备材料，避免临场缺件"
            InterviewStageId.SOCIAL -> "核对 DS-160 社媒披露与公开内容风险"
            InterviewStageId.MOCK -> "把同一故事线练到 2 分钟内说清楚"
            InterviewStageId.INTERVIEW_DAY -> "录入面试日，D-14/D-7/D-1 本地提醒"
        }

    /** 当前流程状态的 Grounding 摘要 */
    fun groundingSummary(): Map<String, Any> {
        val m = mutableMapOf<String, Any>(
            "visaType" to visaType,
            "pipelineStage" to primaryActionStage.name.lowercase(),
            "ds160Done" to ds160Done,
            "materialsDone" to materialsDone,
            "socialDone" to socialDone,
            "mockCompletedCount" to mockCompletedCount
        )
        // The key is present only when a date is set.
        interviewDateMs?.let { m["interviewDateMs"] = it }
        // Up to five open risks are joined with " | ", while riskFlagCount holds the full open
        // count; both keys are omitted when no risk is open.
        openRisks.take(5).takeIf { it.isNotEmpty() }?.let { risks ->
            m["consistencyRiskFlags"] = risks.joinToString(" | ") { r ->
                "[${r.category}] ${r.title}: ${r.detail}"
            }
            m["riskFlagCount"] = openRisks.size
        }
        return m
    }
}
