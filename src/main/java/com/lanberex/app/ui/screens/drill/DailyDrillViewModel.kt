package com.lanberex.app.ui.screens.drill

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DailyDrillViewModel @Inject constructor(
    private val api: ApiService,
    private val pipelineStore: InterviewPipelineStore
) : ViewModel() {

    fun load(onQuestion: (q: String, alreadyDone: Boolean) -> Unit) {
        viewModelScope.launch {
            // Any exception becomes a null response, which yields the fallback question with
            // alreadyDone false.
            val resp = runCatching { api.getTodayDrill() }.getOrNull()
            // The daily limit is reported either by code or by a failure message mentioning "limit"
            val alreadyDone = resp?.code == "drill_limit" ||
                (resp?.success == false && resp.message?.contains("limit") == true)
            // Used whenever the request fails or returns no question.
            val q = resp?.data?.question ?: "Why are you going to the United States?"
            // Runs on viewModelScope's main dispatcher, so the callback may touch UI state.
            onQuestion(q, alreadyDone)
        }
    }

    fun markDone() {
        // lastDrillAt is stored as ISO yyyy-MM-dd text in the device's default time zone. A repeat on
        // the same day keeps the streak, the day after adds one, and a gap starts it again at 1.
        val today = LocalDate.now()
        pipelineStore.update {
            val streak = when (it.lastDrillAt) {
                today.toString() -> it.drillStreak
                today.minusDays(1).toString() -> it.drillStreak + 1
                else -> 1
            }
            it.copy(drillStreak = streak, lastDrillAt = today.toString())
        }
    }
}
