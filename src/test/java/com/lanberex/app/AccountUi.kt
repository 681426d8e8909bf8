package com.lanberex.app

import android.content.Context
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
import org.robolectric.Shadows.shadowOf

/** Taps the last clickable node showing exactly [text] (a screen's button rather than its title or a tab segment). */
fun AppRule.tap(text: String) {
    onAllNodes(hasText(text) and hasClickAction()).onLast().apply { runCatching { performScrollTo() } }
        .performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** Replaces what the text field labelled [label] holds. */
fun AppRule.type(label: String, value: String) {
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
    waitForText(phone.take(3) + "****", substring = true)
}

/** As on a real fresh install: the app's firstInstallTime is now (Robolectric leaves it 0). */
fun installedNow() {
    val ctx = ApplicationProvider.getApplicationContext<Context>()
    shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).firstInstallTime = System.currentTimeMillis()
}
