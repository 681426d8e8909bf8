/*
 * Renders the interview-readiness assessment: first a wizard of single- and multi-choice
 * questions, then a results page. Both are driven entirely by GuidedAssessmentViewModel's state.
 * The screen keeps no state of its own. Each option tap sends the option's key to a select or
 * toggle method, the stored answers come back in state.answers to mark selections, and the footer
 * buttons step, submit or restart. phase chooses wizard or results and step chooses the question,
 * while the results view copes with missing fields by using zero, raw keys or dropping sections.
 */
package com.lanberex.app.ui.screens.assessment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.data.model.InterviewAssessmentResult
import com.lanberex.app.ui.theme.AppColors

/**
 * Each option pairs the key sent to the view model and compared with the stored answer (first)
 * with the label the user sees (second). The visa list backs step 1, a single choice.
 */
private val visaOptions = listOf("B1/B2" to "B1/B2 旅游 / 商务", "F-1" to "F-1 学生", "H-1B" to "H-1B 工作", "J-1" to "J-1 交流访问")
/**
 * Step 2 options; single choice compared against answers.ds160Status.
 */
private val ds160Options = listOf("not_started" to "还没开始", "in_progress" to "正在填写", "completed" to "已填完，未提交", "submitted" to "已提交并预约")
/**
 * Step 3 options; several may be chosen, and each tap toggles membership in
 * answers.financialProof.
 */
private val financeOptions = listOf(
    "bank_statement" to "银行流水 / 存款证明", "employment_income" to "在职 / 收入证明", "property" to "房产 / 车产证明",
    "investment" to "股票 / 基金 / 理财", "sponsor" to "资助人（父母等）证明",
)
/**
 * Step 4 options; single choice compared against answers.travelHistory.
 */
private val travelOptions = listOf(
    "us" to "去过美国", "europe_oceania" to "去过欧洲 / 澳新", "asia" to "只去过亚洲国家", "multi" to "多国多次出行", "none" to "没有出境记录",
)
/**
 * Options for the last question; multi-choice toggled in answers.socialMedia. "none" is just
 * another key here, and this screen does not make it exclusive.
 */
private val socialOptions = listOf(
    "wechat" to "微信", "weibo" to "微博", "douyin" to "抖音", "xiaohongshu" to "小红书", "instagram" to "Instagram 等海外平台",
    "cleaned_content" to "已检查过公开内容", "none" to "不使用社交媒体",
)
/**
 * Maps categoryScores keys to display names; AssessmentResults shows an unmapped key as it is.
 */
private val categoryLabels = mapOf(
    "documentation" to "材料准备", "financialProof" to "财力证明", "travelHistory" to "出行记录",
    "socialMedia" to "社交媒体", "interviewSkills" to "面试表达",
)
/**
 * Maps readinessLevel values to display names; an unmapped value is shown raw.
 */
private val levelLabels = mapOf(
    "well_prepared" to "准备充分", "mostly_ready" to "基本就绪", "needs_work" to "需要加强", "not_ready" to "尚未准备好",
)

/**
 * onBack serves both the header close button and the results Done button. hiltViewModel resolves
 * the view model from the nearest ViewModelStoreOwner, so each navigation entry gets its own
 * assessment state.
 */
@Composable
fun GuidedAssessmentScreen(
    onBack: () -> Unit,
    viewModel: GuidedAssessmentViewModel = hiltViewModel(),
) {
    // Every state emission recomposes the header, body and footer together.
    val state by viewModel.uiState.collectAsState()
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        // Header: title, step and progress, close.
        Column(Modifier.fillMaxWidth().background(AppColors.primary).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("面签准备度评估", Modifier.weight(1f), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Closing is offered once an assessment was completed before; the first run ends at the results.
                if (state.allowDismiss) TextButton(onClick = onBack) { CloseButtonLabel() }
            }
            // The step counter and progress bar appear only in the wizard. With five questions,
            // step 2 reads "2/5" and fills 2 / 5 = 0.4 of the bar; totalSteps is converted to
            // float so the division is not an integer division.
            if (state.phase == AssessmentPhase.Wizard) {
                Text("第 ${state.step}/${state.totalSteps} 步", color = Color.White.copy(alpha = 0.9f), fontSize = 12.sp)
                LinearProgressIndicator(
                    progress = { state.step / state.totalSteps.toFloat() },
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    trackColor = Color.White.copy(alpha = 0.3f),
                )
            }
        }
        // weight(1f) gives the scrolling body all the height left over, which keeps the footer
        // pinned to the bottom however long the content grows.
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            val result = state.result
            // Results are drawn only when the phase is Results and a result exists. In the Results
            // phase with a null result, the body falls back to the current step's question while
            // the footer shows the results buttons.
            if (state.phase == AssessmentPhase.Results && result != null) {
                AssessmentResults(result)
            } else {
                val a = state.answers
                // Steps 1 to 4 each have a question, and every other step value, including the
                // last one, shows the social media question. Selection tests read the answers
                // snapshot a, so a tap changes the view only after the view model emits new state.
                when (state.step) {
                    1 -> Question("你申请哪种美签？", visaOptions, { it == a.visaType }, false) { viewModel.selectVisaType(it) }
                    2 -> Question("DS-160 填到哪一步了？", ds160Options, { it == a.ds160Status }, false) { viewModel.selectDs160Status(it) }
                    3 -> Question("你能提供哪些财力证明？（可多选）", financeOptions, { it in a.financialProof }, true) { viewModel.toggleFinancialProof(it) }
                    4 -> Question("你的出境记录？", travelOptions, { it == a.travelHistory }, false) { viewModel.selectTravelHistory(it) }
                    else -> Question("你在用哪些社交媒体？（可多选）", socialOptions, { it in a.socialMedia }, true) { viewModel.toggleSocialMedia(it) }
                }
                // The error text appears under the question only in the wizard branch, so the
                // results view never shows it.
                state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        }
        // Footer buttons.
        Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Results offer restart and finish; the wizard offers back and next or submit.
            if (state.phase == AssessmentPhase.Results) {
                OutlinedButton(onClick = { viewModel.restartForReassessment() }, modifier = Modifier.weight(1f)) { Text("重新评估") }
                Button(onClick = onBack, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary)) { Text("完成") }
            } else {
                // Back is disabled on step 1 and while a request is loading, so the step cannot
                // change under an in-flight submit.
                OutlinedButton(onClick = { viewModel.previousStep() }, enabled = state.step > 1 && !state.isLoading, modifier = Modifier.weight(1f)) {
                    PreviousButtonLabel()
                }
                // The view model's canProceed decides whether the current step's answer is enough;
                // loading always disables the button as well.
                Button(
                    onClick = { viewModel.nextOrSubmit() },
                    enabled = viewModel.canProceed(state) && !state.isLoading,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary)
                ) {
                    // Loading wins over the step check. Otherwise the label reads next on every
                    // step before the last and submit on the last, for example next on 4 of 5 and
                    // submit on 5 of 5.
                    Text(
                        when {
                            state.isLoading -> "AI 评估中…"
                            state.step < state.totalSteps -> "下一步"
                            else -> "提交评估"
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one question as a list of tappable rows. isSelected is asked per option key, and onSelect
 * receives that key. multi only chooses checkboxes over radio buttons; whether a tap toggles or
 * replaces the choice is up to onSelect.
 */
@Composable
private fun Question(
    title: String,
    options: List<Pair<String, String>>,
    isSelected: (String) -> Boolean,
    multi: Boolean,
    onSelect: (String) -> Unit,
) {
    Text(title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = AppColors.textPrimary)
    Spacer(Modifier.height(4.dp))
    // The pair is split into key and label; the key is the only thing sent back to the caller.
    options.forEach { (value, label) ->
        val selected = isSelected(value)
        Row(
            Modifier.fillMaxWidth()
                .background(if (selected) AppColors.selectedBackground else Color.White, RoundedCornerShape(10.dp))
                .clickable { onSelect(value) }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row's clickable and the control's own callback both call onSelect with the same
            // key, so tapping either the label or the control acts once.
            if (multi) Checkbox(checked = selected, onCheckedChange = { onSelect(value) })
            else RadioButton(selected = selected, onClick = { onSelect(value) })
            Text(label, color = AppColors.textPrimary)
        }
    }
}

/**
 * Lays out the result fields in a fixed order: overall score and level, per-category cards, then
 * the four numbered lists. Null collections are treated as empty, so a sparse result still
 * renders.
 */
@Composable
private fun AssessmentResults(result: InterviewAssessmentResult) {
    Column(
        Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(14.dp)).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("准备度得分", color = AppColors.textSecondary, fontSize = 12.sp)
        // A missing readinessScore is shown as 0 rather than hidden.
        Text("${result.readinessScore ?: 0}", color = AppColors.primary, fontSize = 40.sp, fontWeight = FontWeight.Bold)
        result.readinessLevel?.let { Text(levelLabels[it] ?: it, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold) }
    }
    // Categories appear in the map's iteration order; a null map draws no cards.
    result.categoryScores.orEmpty().forEach { (key, cat) ->
        Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(10.dp)).padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row {
                Text(categoryLabels[key] ?: key, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                Text("${cat.score ?: 0}", color = AppColors.primary, fontWeight = FontWeight.Bold)
            }
            // Scores are read on a 0–100 scale, so 72 fills 0.72 of the bar and a null score draws
            // an empty bar.
            LinearProgressIndicator(progress = { (cat.score ?: 0) / 100f }, modifier = Modifier.fillMaxWidth(), color = AppColors.primary, trackColor = AppColors.divider)
            // Blank assessment text is skipped. The missing, risk and suggestion lines are joined
            // into one bulleted list in that order.
            cat.assessment?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 12.sp, color = AppColors.textSecondary) }
            (cat.missing.orEmpty() + cat.risks.orEmpty() + cat.suggestions.orEmpty()).forEach { Text("· $it", fontSize = 12.sp, color = AppColors.textSecondary) }
        }
    }
    // Actions that are null or blank are dropped. A time estimate is appended in full-width
    // brackets, so action "A" with timeNeeded "3 days" becomes "A（3 days）", and with no estimate
    // nothing is appended.
    ResultList("优先行动", result.priorityActions.orEmpty().mapNotNull { p ->
        p.action?.takeIf { it.isNotBlank() }?.let { action -> action + (p.timeNeeded?.let { "（$it）" } ?: "") }
    })
    ResultList("风险点", result.riskFactors.orEmpty())
    ResultList("常见问题", result.commonQuestions.orEmpty())
    ResultList("面签建议", result.tips.orEmpty())
}

/**
 * Shows a titled, numbered list; an empty list draws nothing, not even the title.
 */
@Composable
private fun ResultList(title: String, lines: List<String>) {
    if (lines.isEmpty()) return
    Text(title, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
    // Numbering starts at 1 from the zero-based index.
    lines.forEachIndexed { i, line -> Text("${i + 1}. $line", fontSize = 13.sp, color = AppColors.textPrimary) }
}
