/*
 * Six preparation stages in declaration order, each with a display title and a short hint.
 */
package com.lanberex.app.data.model

enum class InterviewStageId(val title: String, val shortHint: String) {
    ASSESS("档案评估", "签种与约束力"),
    DS160("DS-160", "表格自查"),
    MATERIALS("材料", "材料清单"),
    SOCIAL("社媒", "社媒披露"),
    MOCK("模拟", "口述训练"),
    INTERVIEW_DAY("面签日", "倒计时提醒"),
}
