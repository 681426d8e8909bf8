/*
 * Navigation helpers for MainActivity tests. AppRule names the compose test rule type. The
 * functions find bottom-bar tabs and step past the launch and onboarding screens by advancing the
 * test clock and tapping.
 */
package com.lanberex.app

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** A bottom-bar tab by its label. */
fun AppRule.tab(label: String): SemanticsNodeInteraction =
    onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

/** Lets the 3-second launch screen pass. */
fun AppRule.passLaunchScreen() {
    // 3100 ms clears the 3-second launch screen with a 100 ms margin.
    mainClock.advanceTimeBy(3100)
    waitForIdle()
}

/** Taps through the three onboarding pages. */
fun AppRule.passOnboarding() {
    onNodeWithText("下一步").performClick()
    onNodeWithText("下一步").performClick()
    onNodeWithText("开始使用").performClick()
    waitForIdle()
}
