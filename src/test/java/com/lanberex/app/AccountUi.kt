package com.lanberex.app

import android.content.SharedPreferences
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement

/** A returning user's plain preferences: onboarding and this version's release notes already seen. */
val seenStart: SharedPreferences.Editor.() -> Unit = {
    putBoolean("has_seen_onboarding", true)
    putLong("release_notes_last_shown_version", BuildConfig.VERSION_CODE.toLong())
}

/** Waits for a text (substring) that a network answer brings. */
fun AppRule.awaitText(text: String, substring: Boolean = false) =
    waitUntil(5_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** The last clickable node with this text (a screen's button rather than its title or a segment). */
fun AppRule.button(text: String): SemanticsNodeInteraction = onAllNodes(hasText(text) and hasClickAction()).onLast()

fun AppRule.tap(text: String) {
    val node = button(text)
    if (node.fetchSemanticsNode().let { n -> generateSequence(n.parent) { it.parent }.any { it.config.contains(SemanticsActions.ScrollBy) } }) {
        node.performScrollTo()
    }
    node.performClick()
    waitForIdle()
}

fun AppRule.type(label: String, value: String) {
    onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
}

/** Profile tab → 点击登录 / 注册 → 注册 → the account is created and the login page goes back. */
fun AppRule.register(phone: String, name: String, password: String) {
    tab("我的").performClick()
    waitForIdle()
    onNodeWithText("点击登录 / 注册").performClick()
    waitForIdle()
    tap("注册")
    type("手机号", phone)
    type("用户名", name)
    type("密码", password)
    tap("注册")
    awaitText(phone.take(3) + "****", substring = true)
}

fun AppRule.back() {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}
