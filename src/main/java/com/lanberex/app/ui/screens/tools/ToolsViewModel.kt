package com.lanberex.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.lanberex.app.data.consent.AIConsentManager
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class ToolsViewModel @Inject constructor(
    private val api: ApiService,
    private val aiConsent: AIConsentManager,
    private val pipelineStore: InterviewPipelineStore
) : ViewModel() {

    private val _ui = MutableStateFlow(ToolsUiState())
    val ui: StateFlow<ToolsUiState> = _ui.asStateFlow()

    /**
     * Both flags clear together so a dismissed auth error does not keep prompting login.
     */
    fun dismissError() { _ui.value = _ui.value.copy(errorMessage = null, isAuthError = false) }

    fun runDS160Check(fields: Map<String, Any>) {
        viewModelScope.launch {
            // Without consent nothing changes, so no loading indicator or error is shown.
            if (!aiConsent.ensureConsent()) return@launch
            // Clearing the previous result keeps an old score from showing while the new check
            // runs.
            _ui.value = _ui.value.copy(isLoading = true, ds160Result = null)
            runCatching { api.reviewDS160(mapOf("fields" to fields)) }
                .onSuccess { res ->
                    val obj = res.dataObj()
                    // A reply without a data object ends loading with a format error and leaves
                    // the result null.
                    if (obj == null) {
                        _ui.value = _ui.value.copy(isLoading = false, errorMessage = "服务响应格式异常")
                        return@onSuccess
                    }
                    val issues = obj.arr("issues").map { o ->
                        DS160Issue(field = o.str("field"), severity = o.str("severity", "info"), message = o.str("message"))
                    }
                    // A blank notes string becomes null, so no empty consistency note is
                    // displayed.
                    val consistency = obj.getAsJsonObject("consistency")?.str("notes")?.takeIf { it.isNotEmpty() }
                    _ui.value = _ui.value.copy(
                        isLoading = false,
                        ds160Result = DS160CheckResult(obj.int("overallScore", 0), issues, consistency)
                    )
                }
                .onFailure { e ->
                    val isAuth = e is HttpException && e.code() == 401
                    // A 401 is shown as the guest daily limit and sets isAuthError so the screen
                    // can prompt login.
                    _ui.value = _ui.value.copy(
                        isLoading = false,
                        errorMessage = if (isAuth) "游客每日限体验1次DS-160自查，请登录后继续使用。" else "AI 分析失败：${e.message}",
                        isAuthError = isAuth
                    )
                }
        }
    }

    /** 标记DS-160已完成（回写到共享流程进度） */
    fun markDS160Done() {
        // The shared pipeline progress is updated as well as this screen's flag.
        pipelineStore.update { it.copy(ds160Done = true) }
        _ui.value = _ui.value.copy(ds160MarkedDone = true)
    }

    fun analyzeRejection(body: Map<String, Any>) {
        viewModelScope.launch {
            if (!aiConsent.ensureConsent()) return@launch
            _ui.value = _ui.value.copy(isLoading = true, rejectionResult = null)
            runCatching { api.analyzeRejection(body) }
                .onSuccess { res ->
                    val obj = res.dataObj()
                    if (obj == null) {
                        _ui.value = _ui.value.copy(isLoading = false, errorMessage = "服务响应格式异常")
                        return@onSuccess
                    }
                    // analysis 是对象 { primaryReason, details, factors }
                    val analysis = obj.getAsJsonObject("analysis") ?: JsonObject()
                    val factors = analysis.arr("factors").map { o ->
                        RejectionFactor(factor = o.str("factor"), impact = o.str("impact", "neutral"), note = o.str("note"))
                    }
                    // Entries that cannot be read as strings are dropped, and a missing array
                    // gives an empty list.
                    val improvement = obj.getAsJsonArray("improvement")
                        ?.mapNotNull { runCatching { it.asString }.getOrNull() } ?: emptyList()
                    _ui.value = _ui.value.copy(
                        isLoading = false,
                        rejectionResult = RejectionResult(
                            primaryReason = analysis.str("primaryReason"),
                            details = analysis.str("details"),
                            factors = factors,
                            improvements = improvement,
                            reapplySuccessRate = obj.int("reapplySuccessRate", 0),
                            suggestedWaitMonths = obj.int("suggestedWaitMonths", 3)
                        )
                    )
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(isLoading = false, errorMessage = "AI 分析失败：${e.message}")
                }
        }
    }
}
