/*
 * Compose-test helpers shared by the prep tests. They find and tap nodes by text, type into
 * fields, press back and seed preferences. They also read back the pipeline JSON and the reminder
 * queue the app stores. Every UI helper ends with waitForIdle, so the next assertion sees a
 * settled screen.
 */
package com.lanberex.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Waits (real threads: network) until [text] is on screen. */
fun AppRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(timeoutMillis = 15_000) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

/** Taps the node showing [text] (through its click action: the floating assistant button may cover it). */
fun AppRule.tapText(text: String) {
    // performScrollTo throws for nodes that have no scrollable parent, so that failure is
    // swallowed. The click is sent as a semantics action, so it does not depend on the node being
    // uncovered.
    onNodeWithText(text).apply { runCatching { performScrollTo() } }.performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** A returning user: onboarding and this version's release notes already seen. */
fun prepSeed(aiConsent: Boolean = false): SharedPreferences.Editor.() -> Unit = {
    putBoolean("has_seen_onboarding", true)
    putLong("release_notes_last_shown_version", BuildConfig.VERSION_CODE.toLong())
    if (aiConsent) putBoolean("lanberex_has_accepted_ai_data_consent", true)
}

/** Taps a row of a lazy list, scrolling the list to it first. */
fun AppRule.tapInList(text: String) {
    // A lazy list composes only its visible rows, so the list is scrolled to a matching row before
    // the row can be found by text.
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
    onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** Types into the text field that shows [placeholder]. */
fun AppRule.typeInto(placeholder: String, value: String) =
    onNode(hasSetTextAction() and hasText(placeholder)).performScrollTo().performTextInput(value)

/**
 * Presses back the way the system would: back handlers registered with the activity's dispatcher
 * run, and the screen is then allowed to settle.
 */
fun AppRule.pressBack() {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}

/** The stored preparation pipeline (InterviewPipelineStore's JSON). */
fun pipeline(): JsonObject = JsonParser.parseString(
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("interview_mate_storage", Context.MODE_PRIVATE)
        .getString("interview_pipeline_state_v3", "{}")!!
).asJsonObject

/** Interview reminders waiting in WorkManager. */
fun enqueuedReminders(): Int = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
    .getWorkInfosByTag("interview_day_reminder").get().count { it.state == WorkInfo.State.ENQUEUED }
