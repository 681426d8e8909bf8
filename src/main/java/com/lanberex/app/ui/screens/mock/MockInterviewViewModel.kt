/*
 * Runs a mock visa interview chat. It gates starting and replying on membership or full version,
 * asks for AI consent, calls the mock-interview API and keeps one immutable UI state in a flow
 * that the screen observes. startInterview must succeed first, because sendReply returns early
 * without the sessionId it stores. Spoken answers arrive through the shared speech service, whose
 * callbacks this view model installs when recording starts and removes in onCleared only if they
 * are still its own. When a reply completes with a report id, the report is fetched and folded
 * into the pipeline store as risk flags and a stored session, and then reminders are rescheduled.
 */
package com.lanberex.app.ui.screens.mock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.consent.AIConsentManager
import com.lanberex.app.data.fullversion.FullVersionService
import com.lanberex.app.data.model.InterviewPipelineState
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.model.InterviewRiskFlag
import com.lanberex.app.data.model.InterviewSession
import com.lanberex.app.data.model.MockReplyRequest
import com.lanberex.app.data.model.MockStartRequest
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.service.DeliveryMetrics
import com.lanberex.app.data.service.NotificationService
import com.lanberex.app.data.service.OfficerVoiceService
import com.lanberex.app.data.service.SpeechCaptureService
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Mock interview. Without membership or full version only the first applicant reply is free; starting
 * a mock without membership or full version also requires visa type B1/B2.
 */
@HiltViewModel
class MockInterviewViewModel @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
    private val pipelineStore: InterviewPipelineStore,
    private val notificationService: NotificationService,
    private val aiConsent: AIConsentManager,
    private val voice: OfficerVoiceService,
    private val fullVersion: FullVersionService,
    private val speech: SpeechCaptureService,
) : ViewModel() {
    /**
     * Every change goes through update with copy, so updates from coroutines and speech callbacks
     * each replace the whole state instead of mutating it.
     */
    private val _uiState = MutableStateFlow(MockInterviewUiState())
    val uiState: StateFlow<MockInterviewUiState> = _uiState.asStateFlow()

    init {
        // Restores a visa type chosen earlier; a blank stored value leaves the default from
        // MockInterviewUiState in place.
        val pipeline = pipelineStore.load()
        if (pipeline.visaType.isNotBlank()) {
            _uiState.update { it.copy(visaType = pipeline.visaType) }
        }
    }

    // A spoken answer fills the field as it is recognised and is then sent like a typed one. A
    // Chinese answer is dropped: the officer only takes English.
    private val onSpeechPartial: (String) -> Unit = { text -> setUserMessage(text) }
    private val onSpeechChinese: () -> Unit = {
        _uiState.update { it.copy(userMessage = "", errorMessage = "请用英文回答，签证官只听英文") }
    }
    /**
     * Runs when capture ends, whether by the second tap or by the service. isRecording is cleared
     * in every case, but the answer is sent only when no switch to Chinese was measured and the
     * transcript has text, so an empty capture just ends recording.
     */
    private val onSpeechFinished: (String, DeliveryMetrics, Boolean) -> Unit = { transcript, metrics, tooLong ->
        _uiState.update { it.copy(isRecording = false) }
        if (!metrics.switchedToChinese && transcript.isNotBlank()) {
            // sendReply reads userMessage from state, so the final transcript must be written
            // before calling it.
            setUserMessage(transcript)
            sendReply(metrics, tooLong)
        }
    }

    fun isVoiceAvailable(): Boolean = speech.isAvailable()

    /** The first tap starts a spoken answer, the second ends it (onFinished then sends it). */
    fun toggleRecording() {
        // While recording, a tap only asks the service to stop; isRecording is cleared later by
        // onSpeechFinished, not here.
        if (_uiState.value.isRecording) {
            speech.stop()
        } else {
            _uiState.update { it.copy(isRecording = true, errorMessage = null) }
            // The service is a singleton: the view model that starts a capture takes its callbacks.
            speech.onPartial = onSpeechPartial
            speech.onChineseIntercept = onSpeechChinese
            speech.onFinished = onSpeechFinished
            // The callbacks are assigned before start so that the first partial results already
            // reach this view model.
            speech.start()
        }
    }

    /** The screen's voice has finished an officer line; the answer's latency counts from here. */
    fun onOfficerLineSpoken() {
        speech.markOfficerFinished()
    }

    override fun onCleared() {
        // This is an identity check. If another view model has since started a capture and
        // replaced the callbacks, that capture is left alone; only a capture this instance still
        // owns is detached and stopped.
        if (speech.onFinished === onSpeechFinished) {
            speech.onPartial = null
            speech.onChineseIntercept = null
            speech.onFinished = null
            speech.stop()
        }
    }

    fun setVisaType(type: String) {
        _uiState.update { it.copy(visaType = type) }
    }

    fun setDifficulty(difficulty: String) {
        _uiState.update { it.copy(difficulty = difficulty) }
    }

    fun setUserMessage(message: String) {
        _uiState.update { it.copy(userMessage = message) }
    }

    fun clearNeedMembership() {
        _uiState.update { it.copy(needMembership = false) }
    }

    fun startInterview() {
        val st = _uiState.value
        // Membership holds when the stored expiry lies after now or the full version is owned. A
        // null expiry gives null, which is not == true, so it counts as not a member. For example,
        // an expiry 1,000 ms after now makes the user a member.
        val member =
            (storage.getMembershipExpiryEpochMs()?.let { it > System.currentTimeMillis() } == true) ||
                fullVersion.hasFullVersion.value
        // The store decides whether a free or member mock may begin. A refusal raises
        // needMembership so the screen can show the paywall, and the reason is tracked.
        if (!pipelineStore.canStartFreeOrMemberMock(member)) {
            fullVersion.trackPaywallOpened("mock_start")
            _uiState.update { it.copy(needMembership = true) }
            return
        }
        // Non-members may only practise the B1/B2 scenario.
        if (!member && _uiState.value.visaType != "b1b2") {
            fullVersion.trackPaywallOpened("mock_visa_type")
            _uiState.update { it.copy(needMembership = true) }
            return
        }
        // The snapshot st from tap time is what the request and voice use. Changing the visa type or
        // difficulty while consent is pending does not affect this start.
        viewModelScope.launch {
            // Consent is awaited inside the coroutine; a refusal only sets an error, so loading is
            // never switched on.
            if (!aiConsent.ensureConsent()) {
                _uiState.update { it.copy(errorMessage = "需要同意 AI 数据授权后才能开始模拟") }
                return@launch
            }
            // needMembership is cleared here because the start has passed every gate.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, needMembership = false) }
            // The chosen visa type is written before the grounding summary is read, and the
            // summary is copied into a HashMap for the request's background.
            pipelineStore.update { it.copy(visaType = st.visaType) }
            val grounding = HashMap(pipelineStore.load().groundingSummary())
            try {
                val res =
                    api.startMockInterview(
                        MockStartRequest(
                            visaType = st.visaType,
                            difficulty = st.difficulty,
                            background = grounding,
                        ),
                    )
                if (res.success && res.data != null) {
                    val d = res.data
                    // Greeting and first question are joined by a space, and null or empty parts
                    // are skipped. For example, "Hello." and "Why this trip?" give "Hello. Why
                    // this trip?". If both are missing, the conversation starts empty and nothing
                    // is spoken.
                    val opener =
                        listOfNotNull(
                            d.greeting?.takeIf { it.isNotEmpty() },
                            d.firstQuestion?.takeIf { it.isNotEmpty() },
                        ).joinToString(" ")
                    // This replaces any previous conversation, so starting again begins a fresh
                    // session under the new sessionId.
                    _uiState.update {
                        it.copy(
                            sessionId = d.sessionId,
                            conversation =
                                if (opener.isNotEmpty()) listOf(ChatMessage("officer", opener)) else emptyList(),
                            isLoading = false,
                        )
                    }
                    // The opener is spoken only when voice is enabled in the pipeline and prepare
                    // reports success. The officer profile is read at that moment, while
                    // difficulty comes from the tap-time snapshot.
                    if (opener.isNotEmpty() && pipelineStore.load().voiceEnabled) {
                        voice.prepare { ok ->
                            if (ok) voice.speak(opener, pipelineStore.load().officerProfile, st.difficulty)
                        }
                    }
                } else {
                    // A failed or empty response is turned into an exception so that one catch
                    // handles every failure, using the server message when there is one.
                    throw IllegalStateException(res.message ?: "开始面试失败")
                }
            } catch (t: Throwable) {
                // Only loading and the error change; any earlier conversation and sessionId stay
                // as they were.
                _uiState.update { it.copy(isLoading = false, errorMessage = t.message ?: "开始面试失败") }
            }
        }
    }

    /** A typed answer has no metrics; a spoken one brings its delivery metrics and tooLong. */
    fun sendReply(metrics: DeliveryMetrics? = null, tooLong: Boolean = false) {
        val st = _uiState.value
        // Without a session the send is a no-op, and the same holds for empty text or a request
        // already in flight, which stops double sends.
        val sessionId = st.sessionId ?: return
        val text = st.userMessage.trim()
        if (text.isEmpty() || st.isLoading) return

        val member =
            (storage.getMembershipExpiryEpochMs()?.let { it > System.currentTimeMillis() } == true) ||
                fullVersion.hasFullVersion.value
        // Counts earlier applicant messages, not including this one. A non-member with 0
        // continues. With 1 or more, the free mock is marked used, the paywall is raised and the
        // text stays in the field.
        val applicantTurns = st.conversation.count { it.role == "applicant" }
        if (!member && applicantTurns >= 1) {
            fullVersion.trackPaywallOpened("mock_second_reply")
            pipelineStore.update { it.copy(freeMockUsed = true) }
            _uiState.update { it.copy(needMembership = true) }
            return
        }

        // The answer is shown and the field cleared before consent or the network call. If either
        // fails, the message stays in the conversation and only the error is set.
        _uiState.update {
            it.copy(
                conversation = it.conversation + ChatMessage("applicant", text),
                userMessage = "",
                isLoading = true,
                errorMessage = null,
            )
        }
        viewModelScope.launch {
            if (!aiConsent.ensureConsent()) {
                // Unlike start, loading must be reset here because it was set before the launch.
                _uiState.update { it.copy(isLoading = false, errorMessage = "需要同意 AI 数据授权后才能继续") }
                return@launch
            }
            // Marks the free non-member mock as used on the first send, before the server confirms.
            if (!member && applicantTurns == 0) {
                pipelineStore.update { it.copy(freeMockUsed = true) }
            }
            try {
                // A typed reply sends null metrics, and a spoken one sends the metrics map.
                val res = api.replyMockInterview(MockReplyRequest(sessionId, text, metrics?.toMap(), tooLong))
                if (res.success && res.data != null) {
                    val d = res.data
                    val officerReply = d.officerReply?.takeIf { it.isNotEmpty() }
                    // An empty officer reply adds nothing, and reportId is stored only when
                    // non-empty. isComplete is taken directly from the server.
                    _uiState.update {
                        it.copy(
                            conversation =
                                if (officerReply != null) {
                                    it.conversation + ChatMessage("officer", officerReply)
                                } else {
                                    it.conversation
                                },
                            isLoading = false,
                            isComplete = d.isComplete,
                            reportId = d.reportId?.takeIf { it.isNotEmpty() },
                        )
                    }
                    val rid = d.reportId?.takeIf { it.isNotEmpty() }
                    // A session is persisted only when the reply is complete and has a report id.
                    // A completed reply without an id ends the chat without saving anything.
                    if (d.isComplete && rid != null) {
                        persistCompletedSession(rid, _uiState.value.visaType)
                    }
                } else {
                    throw IllegalStateException(res.message ?: "发送失败")
                }
            } catch (t: Throwable) {
                // The applicant's message added before the call stays in the conversation; only
                // loading and the error change.
                _uiState.update { it.copy(isLoading = false, errorMessage = t.message ?: "发送失败") }
            }
        }
    }

    /**
     * Flattens the metrics into a map for the request; each value keeps its own type.
     */
    private fun DeliveryMetrics.toMap(): Map<String, Any> = mapOf(
        "responseLatencyMs" to responseLatencyMs,
        "speakingDurationMs" to speakingDurationMs,
        "wpm" to wpm,
        "fillerCount" to fillerCount,
        "longPauseCount" to longPauseCount,
        "switchedToChinese" to switchedToChinese,
    )

    private fun persistCompletedSession(
        reportId: String,
        visaType: String,
    ) {
        viewModelScope.launch {
            try {
                // Runs in its own coroutine after the reply state is set, so the screen sees
                // completion before the report arrives. A failed fetch changes nothing.
                val reportRes = api.getInterviewReport(reportId)
                val report = reportRes.data
                if (reportRes.success && report != null) {
                    // 将模拟报告的改进点 / 弱点回流为风险清单（去重更新）
                    val newState =
                        pipelineStore.update { p ->
                            val merged = p.riskFlags.toMutableList()
                            fun mergeFlag(flag: InterviewRiskFlag) {
                                // Flags match on title plus category. A match is replaced in place
                                // and keeps its position; anything else is appended. Because
                                // titles are numbered, a later mock's improvement #1 replaces the
                                // earlier one.
                                val idx = merged.indexOfFirst { it.title == flag.title && it.category == flag.category }
                                if (idx >= 0) merged[idx] = flag else merged.add(flag)
                            }
                            // At most three improvements become flags, numbered from 1; for
                            // example, the second one gets "#2" in its title.
                            for ((i, improvement) in report.improvements.take(3).withIndex()) {
                                mergeFlag(
                                    InterviewRiskFlag.make(
                                        category = "mock",
                                        title = "模拟改进 #${i + 1}",
                                        detail = improvement,
                                        deepLink = "mock",
                                    ),
                                )
                            }
                            for (rf in report.riskFactors.take(3)) {
                                // Only the first three risk factors are checked, and only scores
                                // under 70 become flags, so a score of exactly 70 is skipped.
                                // Factors whose name contains the marker text go under ds160 and
                                // the rest under mock. Blank names and notes fall back to default
                                // text.
                                if (rf.score < 70) {
                                    mergeFlag(
                                        InterviewRiskFlag.make(
                                            category = if (rf.factor.contains("一致")) "ds160" else "mock",
                                            title = "弱点：${rf.factor.ifBlank { "风险项" }}",
                                            detail = rf.note.ifBlank { "模拟报告中该项偏弱，建议对照 DS-160 与材料再练。" },
                                            deepLink = "mock",
                                        ),
                                    )
                                }
                            }
                            p.copy(
                                visaType = visaType,
                                mockCompletedCount = maxOf(p.mockCompletedCount + 1, storage.loadInterviewSessions().size),
                                freeMockUsed = true,
                                lastMockAtMs = System.currentTimeMillis(),
                                riskFlags = merged,
                            )
                        }
                    // Stored after the update: load() already counts stored sessions, so storing first
                    // would count this mock twice.
                    storage.addInterviewSession(
                        InterviewSession(
                            id = reportId,
                            dateMs = System.currentTimeMillis(),
                            visaType = visaType,
                            score = report.overallScore,
                            predictedResult = report.predictedResult,
                            questionCount = report.questionAnalysis.size,
                        ),
                    )
                    // Reminders are rescheduled from the state returned by update, which already
                    // includes this mock.
                    notificationService.rescheduleInterviewReminders(newState)
                }
            } catch (e: Throwable) {
                // 报告拉取失败不阻断展示
            }
        }
    }
}
