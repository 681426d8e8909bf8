/*
 * Interaction helpers shared by the UI tests: tapping by text, filling labelled fields,
 * registering through the UI, and buying a plan through the test object graph with the payment
 * flag raised for one purchase only.
 */
package com.lanberex.app

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.alipay.sdk.app.PayTask
import com.lanberex.app.data.TestGraph
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric

/** Taps the last clickable node showing exactly [text] (a screen's button rather than its title or a tab segment). */
fun AppRule.tap(text: String) {
    // Scrolling is attempted but its failure is ignored, since a node outside a scrollable
    // container cannot be scrolled to. The click is sent as a semantics action.
    onAllNodes(hasText(text) and hasClickAction()).onLast().apply { runCatching { performScrollTo() } }
        .performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** Replaces what the text field labelled [label] holds. */
fun AppRule.type(label: String, value: String) {
    // The field is found as a text-input node that also contains the label text.
    onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
}

/** 我的 → 点击登录 / 注册 → 注册: the account is created and the page goes back to 我的. */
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
    // Waits for the masked phone prefix; for example 13900001111 gives 139****.
    waitForText(phone.take(3) + "****", substring = true)
}

/** Buys [planId] as a user does, through AlipayService, with the payment stand-in set paid for this purchase only. */
fun buyPlan(planId: String) {
    PayTask.setPaidForTest(true)
    // finally resets the flag even when the purchase fails, so later tests start unpaid.
    // getOrThrow turns a failed purchase into a test failure.
    try {
        runBlocking {
            TestGraph(ApplicationProvider.getApplicationContext()).alipay
                .purchaseMembership(Robolectric.buildActivity(Activity::class.java).get(), planId).getOrThrow()
        }
    } finally {
        PayTask.setPaidForTest(false)
    }
}
