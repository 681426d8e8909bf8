/*
 * A five-question quiz that suggests a US visa type. The screen keeps one list of answer keys, and
 * the list's size is the index of the next question. Each option tap appends a key and the back
 * button removes the last one. Once all five answers are in, recommend maps the list to a
 * VisaRecommendation by fixed rules, and the result card replaces the questions.
 */
package com.lanberex.app.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanberex.app.ui.theme.AppColors

/** The five questions: title, then (answer key to label) options. */
private val quizQuestions = listOf(
    "这次去美国的主要目的？" to listOf("tourism" to "旅游 / 探亲", "business" to "商务 / 开会", "study" to "读书", "exchange" to "交流 / 访问学者", "work" to "工作"),
    "计划在美国停留多久？" to listOf("short" to "6 个月以内", "long" to "6 个月以上"),
    "是否已拿到美国学校的 I-20？" to listOf("yes" to "是", "no" to "否"),
    "是否已拿到交流项目的 DS-2019？" to listOf("yes" to "是", "no" to "否"),
    "美国雇主是否已为你递交工作签证申请（I-797）？" to listOf("yes" to "是", "no" to "否"),
)

/** Documents decide first (I-20, DS-2019, I-797), then the stated purpose. */
private fun recommend(answers: List<String>): VisaRecommendation {
    // Indices follow quizQuestions: 0 is purpose, 1 length of stay, 2 I-20, 3 DS-2019, 4 I-797.
    // The first matching branch wins, so a document answer overrides a different purpose. Example:
    // work, short, yes, no, yes gives F-1, because the I-20 check comes before the I-797 check.
    // All five answers must be present, or the index reads throw.
    val rec = when {
        answers[2] == "yes" || answers[0] == "study" -> VisaRecommendation("F-1 学生签证", "赴美全日制学习，由学校签发 I-20。", "准备 I-20、SEVIS 缴费确认、资金证明和学习计划，讲清毕业后回国的打算。")
        answers[3] == "yes" || answers[0] == "exchange" -> VisaRecommendation("J-1 交流访问签证", "参加经批准的交流项目（访问学者、实习、交换等），凭 DS-2019 申请。", "准备 DS-2019、项目邀请和资助证明，了解是否受两年回国服务限制。")
        answers[4] == "yes" || answers[0] == "work" -> VisaRecommendation("H-1B 工作签证", "受美国雇主担保从事专业工作，需 I-797 批准通知。", "准备 I-797、雇主信、学历和工作证明，回答要与申请材料一致。")
        // Business is reached only when no document was answered yes.
        answers[0] == "business" -> VisaRecommendation("B1/B2 商务签证（B1）", "短期商务访问：开会、谈判、参展，不在美国受雇取酬。", "准备邀请函和在职证明，说清会议内容、行程和回国安排。")
        else -> VisaRecommendation("B1/B2 旅游签证（B2）", "短期旅游、探亲访友或就医。", "准备行程、资金和国内约束力证明，说清去哪、待多久、谁出钱。")
    }
    // Only B1/B2 results get the stay warning; a long stay with F-1, J-1 or H-1B adds nothing.
    // Example: tourism, long, no, no, no gives the B2 result with the note appended to its tips.
    return if (answers[1] == "long" && rec.type.startsWith("B1/B2")) {
        rec.copy(tips = rec.tips + " B1/B2 单次停留通常不超过 6 个月，超长行程请重新规划或考虑其他签证。")
    } else rec
}

@Composable
fun VisaTypeQuizScreen(onBack: () -> Unit) {
    // rememberSaveable keeps the answers across activity recreation, so the quiz position survives
    // rotation.
    var answers by rememberSaveable { mutableStateOf(listOf<String>()) }
    ToolPage("签证类型测评", onBack) {
        Text("5个问题确定你该申请哪种美签", fontSize = 13.sp, color = toolSecondary)
        // Example: with two answers stored, question index 2 is shown, labelled 第 3/5 题.
        if (answers.size < quizQuestions.size) {
            val (question, options) = quizQuestions[answers.size]
            Text("第 ${answers.size + 1}/${quizQuestions.size} 题", fontSize = 12.sp, color = toolSecondary)
            Text(question, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                options.forEach { (key, label) ->
                    OutlinedButton(onClick = { answers = answers + key }, modifier = Modifier.fillMaxWidth().height(48.dp)) {
                        Text(label)
                    }
                }
            }
            // Hidden on the first question, where there is no answer to drop.
            if (answers.isNotEmpty()) {
                OutlinedButton(onClick = { answers = answers.dropLast(1) }, modifier = Modifier.fillMaxWidth()) { Text("上一题") }
            }
        } else {
            // Reached only when at least five answers exist, which recommend's index reads
            // require.
            val rec = recommend(answers)
            Column(
                Modifier.fillMaxWidth().background(AppColors.primary.copy(alpha = 0.08f), RoundedCornerShape(14.dp)).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("推荐签证", fontSize = 12.sp, color = toolSecondary)
                Text(rec.type, fontSize = 22.sp, fontWeight = FontWeight.Bold, color = AppColors.primary)
                Text(rec.desc, fontSize = 14.sp)
            }
            Column(Modifier.fillMaxWidth().background(toolCardBg, RoundedCornerShape(12.dp)).padding(14.dp)) {
                Text("准备建议", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(rec.tips, fontSize = 12.sp, color = toolSecondary)
            }
            Text("结果仅供参考，最终签证类型以使领馆要求为准。", fontSize = 11.sp, color = toolSecondary)
            // Clearing the list returns the quiz to question one.
            Button(
                onClick = { answers = emptyList() },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary)
            ) { Text("重新测评") }
        }
    }
}
