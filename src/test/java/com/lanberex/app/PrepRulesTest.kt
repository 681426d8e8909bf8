/*
 * Tests the preparation rules with real view models and a real InterviewPipelineStore on
 * Robolectric preferences. ApiService is replaced by a dynamic proxy, and each test sets its
 * answers through reply, assessment and b1b2Materials. Most suspend calls get an immediate value
 * from the proxy. The B1/B2 materials call instead suspends on a deferred, which lets a test
 * decide when that reply arrives. AI consent is stored as given, so the AI calls are not blocked.
 */
package com.lanberex.app

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanberex.app.data.consent.AIConsentManager
import com.lanberex.app.data.model.InterviewPipelineState
import com.lanberex.app.data.model.MaterialChecklistItem
import com.lanberex.app.data.model.MaterialsChecklistResponse
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.model.InterviewRiskFlag
import com.lanberex.app.data.model.InterviewStageId
import com.lanberex.app.data.model.InterviewStageStatus
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.AssessmentEvaluateResponse
import com.lanberex.app.data.service.TrackingService
import com.lanberex.app.data.storage.StorageService
import com.lanberex.app.ui.screens.assessment.AssessmentPhase
import com.lanberex.app.ui.screens.assessment.GuidedAssessmentViewModel
import com.lanberex.app.ui.screens.home.ConsistencyChecklistViewModel
import com.lanberex.app.ui.screens.materials.MaterialsViewModel
import com.lanberex.app.ui.screens.tools.DS160Issue
import com.lanberex.app.ui.screens.tools.RejectionFactor
import com.lanberex.app.ui.screens.tools.ToolsViewModel
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules under the preparation jobs: stage order, checklist toggles, assessment fallback, AI reply parsing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrepRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val gson = Gson()
    private val storage = StorageService(context, gson)
    private val store = InterviewPipelineStore(storage, gson)

    /** Server replies for the AI calls; every other call fails. */
    private var reply = JsonObject()
    /**
     * The default is a successful reply that carries no readiness score. This is the case that
     * sends the view model to its local estimate.
     */
    private var assessment = AssessmentEvaluateResponse(success = true)
    /** The B1/B2 checklist arrives when a test completes it; F-1's at once. */
    private val b1b2Materials = CompletableDeferred<MaterialsChecklistResponse>()
    /**
     * A JDK proxy sees a suspend function with its continuation as the last argument. Returning a
     * plain value from the handler completes the call at once.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, args ->
        when (m.name) {
            "reviewDS160", "analyzeRejection" -> reply
            "evaluateAssessment" -> assessment
            "getMaterialsChecklist" -> if (args[0] == "b1b2") {
                // Starting the block on the caller's continuation returns the suspension marker
                // while the deferred is incomplete. The view model's call therefore stays
                // suspended until a test completes b1b2Materials.
                suspend { b1b2Materials.await() }.startCoroutineUninterceptedOrReturn(args[1] as Continuation<MaterialsChecklistResponse>)
            } else MaterialsChecklistResponse(true, data = listOf(MaterialChecklistItem("i20")))
            else -> throw UnsupportedOperationException(m.name)
        }
    } as ApiService
    private val tracking = TrackingService(api, storage, gson)
    /**
     * The consent flag is written while the manager is built, so every test starts with AI consent
     * already given.
     */
    private val consent = AIConsentManager(context, tracking).also {
        storage.setBoolean("lanberex_has_accepted_ai_data_consent", true)
    }

    private fun json(s: String) = JsonParser.parseString(s).asJsonObject

    /**
     * ds160Done alone leaves ASSESS active, DS160 done and MATERIALS locked, so stages can be done
     * out of order. A date 25 hours ahead is not yet the interview day, so the main action stays
     * the assessment. A date 1 ms in the past switches the main action to the pocket card. With
     * every stage flag set and two mocks, all six stages count as complete and the action becomes
     * another mock.
     */
    @Test
    fun stagesOutOfOrderAndTheInterviewDay() {
        val now = System.currentTimeMillis()
        val s = InterviewPipelineState(ds160Done = true, interviewDateMs = now + 25 * 3_600_000L)
        assertEquals(InterviewStageStatus.ACTIVE, s.status(InterviewStageId.ASSESS))
        assertEquals(InterviewStageStatus.DONE, s.status(InterviewStageId.DS160))
        assertEquals(InterviewStageStatus.LOCKED, s.status(InterviewStageId.MATERIALS))
        assertEquals("开始面签准备度评估", s.primaryCtaTitle)
        assertEquals("打开口袋卡", s.copy(interviewDateMs = now - 1).primaryCtaTitle)
        val allDone = s.copy(assessDone = true, materialsDone = true, socialDone = true, mockCompletedCount = 2)
        assertEquals(6, allDone.completedStageCount)
        assertEquals("再练一次模拟面签", allDone.primaryCtaTitle)
    }

    @Test
    fun checklistUntickReopensAFlagAndTheAssessItemCountsAsSkipped() {
        val flag = InterviewRiskFlag.make("mock", "Vague answers", "give numbers", "mock")
        store.update { it.copy(riskFlags = listOf(flag, InterviewRiskFlag("tpl_ds160", "ds160", "same id", "", "ds160"))) }
        val vm = ConsistencyChecklistViewModel(store)
        assertEquals(7, vm.uiState.value.items.size) // a flag with a template's id is not listed twice

        // Two toggles undo each other: the flag goes back to unresolved and its id leaves
        // checklistDoneIds.
        vm.toggle(flag.id)
        vm.toggle(flag.id)
        assertFalse(store.load().riskFlags[0].resolved)
        assertFalse(flag.id in store.load().checklistDoneIds)

        // Ticking the assessment template records a skip; it does not set assessDone.
        vm.toggle("tpl_assess")
        assertTrue(store.load().assessSkipped)
        assertFalse(store.load().assessDone)
    }

    /**
     * The reply carries no score, so the F-1 result is the local estimate of 34. After a restart
     * and a second submit there are still three flags, so the second run replaced the first run's
     * flags rather than adding to them. The visa type is stored as f1.
     */
    @Test
    fun assessmentWithoutAScoreFallsBackAndARepeatReplacesItsFlags() {
        val vm = GuidedAssessmentViewModel(api, storage, tracking, gson, store, consent)
        vm.selectVisaType("F-1")
        vm.submitAssessment()
        assertEquals(AssessmentPhase.Results, vm.uiState.value.phase)
        assertEquals(34, vm.uiState.value.result!!.readinessScore) // the local estimate
        vm.restartForReassessment()
        vm.submitAssessment()
        assertEquals(3, store.load().riskFlags.size)
        assertEquals("f1", store.load().visaType)
    }

    /**
     * Building the view model starts the B1/B2 request, which stays suspended. Switching to f1
     * gets the F-1 list at once, and a B1/B2 reply arriving afterwards must not replace it or
     * leave loading on.
     */
    @Test
    fun materialsOfAnEarlierVisaTypeArrivingLateAreDropped() {
        val vm = MaterialsViewModel(api, store) // B1/B2 still loading
        vm.setVisaType("f1")
        b1b2Materials.complete(MaterialsChecklistResponse(true, data = listOf(MaterialChecklistItem("ds160"))))
        // The late reply resumes on the main looper, so the looper is drained before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MaterialChecklistItem("i20")), vm.uiState.value.materials)
        assertFalse(vm.uiState.value.isLoading)
    }

    /**
     * The score given as the string "73" is read as 73. An issue with no severity gets info, the
     * bare 5 in issues is skipped, and blank notes become null. A factor with no impact gets
     * neutral and empty text, and the non-string improvement is dropped. A missing wait defaults
     * to 3 months. retryLast repeats the rejection call, and success:false shows the format error.
     */
    @Test
    fun aiRepliesAreReadWithTheirDefaults() {
        val vm = ToolsViewModel(api, consent, store)
        reply = json("""{"success":true,"data":{"overallScore":"73","issues":[{"field":"occupation","message":"m"},5],"consistency":{"notes":""}}}""")
        vm.runDS160Check(mapOf("occupation" to "x"))
        val check = vm.ui.value.ds160Result!!
        assertEquals(73, check.overallScore)
        assertEquals(listOf(DS160Issue("occupation", "info", "m")), check.issues)
        assertNull(check.consistencyNotes)

        reply = json("""{"success":true,"data":{"analysis":{"primaryReason":"p","factors":[{"factor":"f"}]},"improvement":["a",{"x":1}]}}""")
        vm.analyzeRejection(emptyMap())
        val rejection = vm.ui.value.rejectionResult!!
        assertEquals(listOf(RejectionFactor("f", "neutral", "")), rejection.factors)
        assertEquals(listOf("a"), rejection.improvements)
        assertEquals(3, rejection.suggestedWaitMonths)

        reply = json("""{"success":false,"message":"busy"}""")
        vm.retryLast()
        assertEquals("服务响应格式异常", vm.ui.value.errorMessage)
    }
}
