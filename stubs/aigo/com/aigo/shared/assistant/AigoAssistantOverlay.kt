/*
 * Stand-in for com.aigo.shared.assistant.AigoAssistantOverlay of the outside Aigo shared library (not
 * available here): a floating assistant button, shown while visible, that opens a small panel of topics. A
 * topic hands its route key to onAiBotNavigate(routeKey, null, null); the host maps the key to a page.
 */
package com.aigo.shared.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private val topics = listOf(
    "模拟面签练习" to "mock",
    "DS-160 填写" to "ds160",
    "材料与工具" to "toolbox",
    "会员与账户" to "profile",
    "回到首页" to "home",
)

@Composable
fun AigoAssistantOverlay(
    visible: Boolean,
    channelId: String,
    currentRoute: String,
    userPhone: String,
    userEmail: String,
    onAiBotNavigate: (route: String, title: String?, params: String?) -> Unit,
) {
    if (!visible) return
    var open by remember { mutableStateOf(false) }
    // Above the bottom bar and a screen's own bottom row (the mock interview's answer field and send button).
    Box(Modifier.fillMaxSize().padding(end = 16.dp, bottom = 176.dp), contentAlignment = Alignment.BottomEnd) {
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (open) {
                Card(Modifier.width(200.dp)) {
                    Column(Modifier.padding(8.dp)) {
                        Text("小助手：想去哪里？", style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(8.dp))
                        topics.forEach { (label, key) ->
                            TextButton(onClick = {
                                open = false
                                onAiBotNavigate(key, null, null)
                            }) { Text(label) }
                        }
                    }
                }
            }
            FloatingActionButton(onClick = { open = !open }) {
                Icon(if (open) Icons.Filled.Close else Icons.Filled.SupportAgent, contentDescription = "AI 助手")
            }
        }
    }
}
