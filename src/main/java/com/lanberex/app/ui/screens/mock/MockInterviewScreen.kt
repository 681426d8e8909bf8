/*
 * Runs a mock visa interview as one Compose screen driven by MockInterviewViewModel: the user
 * picks options, starts a session, then exchanges messages with an officer role. Everything shown
 * comes from the view model's uiState, and every user action goes back through a view model
 * method. While sessionId is null the screen shows the setup form; once a session exists it shows
 * the chat and input bar. A TextToSpeech engine reads each new officer message aloud, and when an
 * utterance finishes it calls onOfficerLineSpoken on the view model. Microphone capture is toggled
 * through the view model, but only after RECORD_AUDIO permission is granted.
 */
package com.lanberex.app.ui.screens.mock

import android.Manifest
import android.content.pm.PackageManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.fullversion.rememberFullVersionService
import com.lanberex.app.ui.theme.IMBlueLight
import com.lanberex.app.ui.theme.IMRed
import com.lanberex.app.ui.theme.IMRedLight
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MockInterviewScreen(
    onReportClick: (String) -> Unit,
    onHistoryClick: () -> Unit = {},
    onNeedMembership: () -> Unit = {},
    viewModel: MockInterviewViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every new uiState emission, so every branch below
    // reads one consistent snapshot.
    val state by viewModel.uiState.collectAsState()
    // Only the hint text under the option rows reads this value; it does not gate any button here.
    val fullVersion by rememberFullVersionService().hasFullVersion.collectAsState()
    val listState = rememberLazyListState()

    // TTS
    val context = LocalContext.current
    // The engine is kept in Compose state so that the effects and composition reading it see it
    // once DisposableEffect assigns it; until then it is null and the safe calls below do nothing.
    var tts: TextToSpeech? by remember { mutableStateOf(null) }
    // remember asks the view model only once while this screen stays in composition, so the mic
    // button's visibility does not change during a session.
    val voiceAvailable = remember { viewModel.isVoiceAvailable() }
    // The first tap asks for the microphone; once granted, the capture starts.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.toggleRecording()
    }

    // The effect is keyed on the flag's value, so it reruns only when the flag flips. Clearing it
    // after navigating lets a later true value trigger navigation again; if it stayed true, a
    // second request would not change the key and would be ignored.
    LaunchedEffect(state.needMembership) {
        if (state.needMembership) {
            onNeedMembership()
            viewModel.clearNeedMembership()
        }
    }

    // Keyed on context, so a new context tears down the old engine in onDispose and builds a new
    // one.
    DisposableEffect(context) {
        // engine is declared before it is assigned because the init callback passed to the
        // constructor refers to it.
        var engine: TextToSpeech? = null
        engine = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // The default language is set only after a successful init; on any other status
                // the language is left unchanged.
                engine?.language = Locale.SIMPLIFIED_CHINESE
            }
        }
        // When an officer line has been spoken, the applicant's response latency starts counting.
        engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            // Only completion matters here; start and error callbacks are ignored, so a failed
            // utterance never reports the line as spoken.
            override fun onStart(utteranceId: String?) = Unit
            // Fires for any utterance that completes; the only utterance id this screen uses is
            // "officer".
            override fun onDone(utteranceId: String?) = viewModel.onOfficerLineSpoken()
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) = Unit
        })
        tts = engine
        // stop cuts off speech in progress and shutdown releases the engine; the tts state
        // variable is not reset here.
        onDispose {
            engine?.stop()
            engine?.shutdown()
        }
    }

    // Keyed on the message count, so it reruns when a message is added or removed, not when an
    // existing message's text changes.
    LaunchedEffect(state.conversation.size) {
        if (state.conversation.isNotEmpty()) {
            // Scrolls by the conversation's last index, while the LazyColumn item indexes also
            // count the leading Spacer item.
            listState.animateScrollToItem(state.conversation.lastIndex)
            // Speak officer response
            val last = state.conversation.last()
            // Only officer messages are spoken; a user message added last causes a scroll but no
            // speech.
            if (last.role == "officer") {
                // Any character in this CJK ideograph range switches to Chinese. For example,
                // "What is the purpose of your trip?" has none and is read with Locale.US, while
                // "你去美国做什么" contains them and is read with SIMPLIFIED_CHINESE.
                val hasChinese = last.content.any { it in '一'..'龥' }
                tts?.language = if (hasChinese) Locale.SIMPLIFIED_CHINESE else Locale.US
                // QUEUE_FLUSH drops whatever is still playing, so a newer officer line interrupts
                // an older one instead of queueing after it.
                tts?.speak(last.content, TextToSpeech.QUEUE_FLUSH, null, "officer")
            }
        }
    }

    // A null sessionId selects the setup form; any non-null id selects the chat layout.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("模拟面签") },
                actions = {
                    IconButton(onClick = onHistoryClick) {
                        Icon(Icons.Filled.History, null)
                    }
                }
            )
        }
    ) { padding ->
        if (state.sessionId == null) {
            // Start screen
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Setup form: the title and subtitle come first, then the two option rows.
                Icon(Icons.Filled.Flag, null, Modifier.size(56.dp), tint = IMRed)
                Text("美签模拟面试", style = MaterialTheme.typography.titleLarge)
                Text("AI扮演签证官，模拟真实面签过程", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)

                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("签证类型", style = MaterialTheme.typography.titleMedium)
                    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                        // Each pair destructures into the value sent to the view model and its
                        // label. A button is selected when its value equals the state's current
                        // value, and itemShape(i, size) rounds only the outer ends of the first
                        // and last buttons.
                        visaTypes.forEachIndexed { i, (value, label) ->
                            SegmentedButton(state.visaType == value, { viewModel.setVisaType(value) }, SegmentedButtonDefaults.itemShape(i, visaTypes.size)) { Text(label) }
                        }
                    }
                    Text("难度", style = MaterialTheme.typography.titleMedium)
                    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                        // Works like the visa type row above, using the difficulties list and
                        // setDifficulty.
                        difficulties.forEachIndexed { i, (value, label) ->
                            SegmentedButton(state.difficulty == value, { viewModel.setDifficulty(value) }, SegmentedButtonDefaults.itemShape(i, difficulties.size)) { Text(label) }
                        }
                    }
                }

                // Non-full-version users see the free-use limit (the first officer question only);
                // full-version users see that practice is unlimited.
                Text(
                    if (fullVersion) "完整版 · 无限次练习" else "免费可答考官第 1 问，第 2 句起需完整版",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )

                NewRules2026WarningCard()

                if (state.errorMessage != null) {
                    // The same errorMessage appears here before a session and in the chat layout
                    // after one.
                    Text(state.errorMessage!!, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }

                // Disabled while isLoading, so repeated taps cannot start several sessions at
                // once.
                Button(onClick = { viewModel.startInterview() }, modifier = Modifier.fillMaxWidth().height(54.dp), enabled = !state.isLoading) {
                    Text("开始模拟")
                }
            }
        } else {
            // Chat screen
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
            ) {
                // weight(1f) gives the list all the height the error text and bottom bar leave,
                // keeping the input row at the bottom edge.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The spacers above and below the messages keep the first and last bubbles off
                    // the list edges.
                    item { Spacer(Modifier.height(4.dp)) }
                    itemsIndexed(state.conversation) { _, msg ->
                        ChatBubble(msg)
                    }
                    item { Spacer(Modifier.height(4.dp)) }
                }

                if (state.errorMessage != null) {
                    Text(state.errorMessage!!, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }

                // Bottom area
                if (state.isComplete) {
                    // Once the interview is complete the input row is replaced, so no further
                    // replies or recordings can be sent.
                    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("面试结束", color = IMRed, style = MaterialTheme.typography.titleMedium)
                        // The report button appears only when a reportId exists; a completed
                        // session without one shows only the end text.
                        state.reportId?.let { rid ->
                            Button(onClick = { onReportClick(rid) }, Modifier.fillMaxWidth()) { Text("查看报告") }
                        }
                    }
                } else {
                    // imePadding lifts the input row above the on-screen keyboard when it opens.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .imePadding()
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        OutlinedTextField(
                            value = state.userMessage,
                            onValueChange = { viewModel.setUserMessage(it) },
                            modifier = Modifier.weight(1f),
                            placeholder = { Text("输入你的回答") },
                            singleLine = true
                        )
                        // Sending needs non-blank text and no request in flight; whitespace-only
                        // input leaves the button disabled.
                        IconButton(
                            onClick = { viewModel.sendReply() },
                            enabled = state.userMessage.isNotBlank() && !state.isLoading
                        ) {
                            Icon(Icons.Filled.Flag, null)
                        }
                        // The mic button is left out entirely when the view model reported voice
                        // unavailable.
                        if (voiceAvailable) {
                            IconButton(
                                onClick = {
                                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                                        PackageManager.PERMISSION_GRANTED
                                    ) {
                                        // With permission already granted, the tap toggles capture
                                        // directly; otherwise the launcher asks, and its callback
                                        // toggles capture only if permission is granted.
                                        viewModel.toggleRecording()
                                    } else {
                                        micPermission.launch(Manifest.permission.RECORD_AUDIO)
                                    }
                                },
                                enabled = state.isRecording || !state.isLoading
                            ) {
                                // The icon and its content description follow isRecording, showing
                                // a stop action while capturing and a mic otherwise.
                                if (state.isRecording) {
                                    Icon(Icons.Filled.Stop, "停止录音", tint = IMRed)
                                } else {
                                    Icon(Icons.Filled.Mic, "语音回答")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Values sent to the view model, with their labels. */
private val visaTypes = listOf("b1b2" to "B1/B2", "f1" to "F-1", "h1b" to "H-1B", "j1" to "J-1")
/**
 * The difficulty pairs follow the same value-to-label format as visaTypes.
 */
private val difficulties = listOf("standard" to "标准", "strict" to "严格")

@Composable
private fun NewRules2026WarningCard() {
    // A static card with no state or parameters: a tinted rounded box holding a titled warning
    // about answering consistently with the submitted forms, plus a disclaimer.
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFFFF9800).copy(alpha = 0.08f),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Warning, null, tint = Color(0xFFFF9800))
            Text("面签一致性提醒", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        }
        Text(
            "签证官会重点核对你的口述与 DS-160、材料是否一致。请如实回答每一个问题——隐瞒或为了\"显得安全\"而给出与事实不符的答案，比诚实陈述更容易触发拒签或长期不良记录。",
            style = MaterialTheme.typography.bodySmall
        )
        // The disclaimer uses a smaller, muted style than the main body text so it reads as
        // secondary.
        Text(
            "本卡片为一致性练习提示，不代表任何官方政策条款；具体问题请以签证官当场提问和领馆官方指引为准。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
private fun ChatBubble(msg: ChatMessage) {
    // Only the exact role "officer" counts as the officer; any other role value is drawn as the
    // user's own message.
    val isOfficer = msg.role == "officer"
    // Officer bubbles are placed at the start edge and all others at the end, giving the usual
    // two-sided chat layout.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = if (isOfficer) Arrangement.Start else Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Bubble width is capped at 280 dp, so long messages wrap instead of spanning the whole
        // row.
        Column(
            Modifier.widthIn(max = 280.dp),
            horizontalAlignment = if (isOfficer) Alignment.Start else Alignment.End,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                if (isOfficer) "Visa Officer" else "You",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            // The bubble color is chosen by role, and the padding comes after the background so
            // the text sits inset within the colored shape.
            Text(
                msg.content,
                Modifier
                    .background(
                        color = if (isOfficer) IMBlueLight else IMRedLight,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .padding(12.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
