/*
 * Tests InterviewPipelineStore and the local assessment scoring on a TestGraph with no backend
 * started, so only storage and in-process logic run. JUnit creates a new instance for each test,
 * so every test builds its own graph from the Robolectric application context. Values are written
 * straight to storage keys to show which stored facts the pipeline reads.
 */
package com.lanberex.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanberex.app.data.model.InterviewAssessmentAnswers
import com.lanberex.app.data.model.InterviewSession
import com.lanberex.app.data.model.InterviewStageId
import com.lanberex.app.data.model.InterviewStageStatus
import com.lanberex.app.data.storage.StorageService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PipelineAndAssessmentTest {
    private val graph = TestGraph(ApplicationProvider.getApplicationContext())

    @Test
    fun legacyAssessmentFlagAndStoredSessionCompleteTheirStages() {
        // Setting only this boolean, with no stored assessment result, is enough to mark ASSESS
        // done.
        graph.storage.setBoolean("visa_has_completed_interview_assessment", true)
        // One stored session marks MOCK done, sets lastMockAtMs to its timestamp and counts the
        // free mock as used.
        graph.storage.addInterviewSession(InterviewSession("r1", 1_700_000_000_000, "b1b2", 72, "approved"))

        val state = graph.pipeline.load()

        assertTrue(state.assessDone)
        assertEquals(InterviewStageStatus.DONE, state.status(InterviewStageId.ASSESS))
        assertEquals(InterviewStageStatus.DONE, state.status(InterviewStageId.MOCK))
        assertEquals(1_700_000_000_000, state.lastMockAtMs)
        assertTrue(state.freeMockUsed)

        // A stored history that no longer parses is kept, not replaced by the next session alone.
        graph.storage.setString(StorageService.KEY_INTERVIEW_SESSIONS, "[{\"id\":")
        graph.storage.addInterviewSession(InterviewSession("r2", 1_700_000_100_000, "b1b2", 80, "approved"))
        assertEquals("[{\"id\":", graph.storage.getString(StorageService.KEY_INTERVIEW_SESSIONS))
    }

    @Test
    fun freeMockIsGoneForNonMembersOnceUsed() {
        assertTrue(graph.pipeline.canStartFreeOrMemberMock(isMember = false))

        // update() persists its change: it appears in storage under interview_free_mock_used_v3.
        graph.pipeline.update { it.copy(freeMockUsed = true) }

        assertFalse(graph.pipeline.canStartFreeOrMemberMock(isMember = false))
        assertTrue(graph.pipeline.canStartFreeOrMemberMock(isMember = true))
        assertTrue(graph.storage.getBoolean("interview_free_mock_used_v3"))
    }

    @Test
    fun localFallbackScoresAndLevels() {
        val result = InterviewAssessmentAnswers(
            visaType = "b1b2",
            ds160Status = "completed",
            financialProof = listOf("bank_statement", "employment"),
            travelHistory = "europe_oceania",
            socialMedia = listOf("wechat"),
        ).toLocalFallbackResult()

        // 88*0.25 + 59*0.25 + 74*0.20 + 44*0.15 + 55*0.15 = 66.4
        assertEquals(66, result.readinessScore)
        // 66.4 becomes 66 whether it is rounded or truncated, and this code places 66 at the
        // mostly_ready level.
        assertEquals("mostly_ready", result.readinessLevel)
        assertEquals("completed", result.categoryScores!!["documentation"]!!.status)
        assertEquals(3, result.commonQuestions!!.size)
        // None of these answers produces a risk factor.
        assertTrue(result.riskFactors!!.isEmpty())
        // Default answers, with nothing chosen, give the not_ready level.
        assertEquals("not_ready", InterviewAssessmentAnswers().toLocalFallbackResult().readinessLevel)
    }
}
