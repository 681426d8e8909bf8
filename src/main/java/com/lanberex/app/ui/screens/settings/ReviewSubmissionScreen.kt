/*
 * A form for sharing an interview experience: nickname, optional tag, result, a 1–5 star rating
 * and free text. It has no view model. AuthService and TrackingService come from the application
 * graph through ReviewSubmissionScreenEntryPoint, and all form state lives in remember. Submitting
 * first checks the nickname and then the content. It builds a trimmed SubmitReviewRequest, hands
 * it to trackEvent and opens a success dialog. Both ways out of that dialog call onBack.
 */
package com.lanberex.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lanberex.app.data.service.SubmitReviewRequest
import com.lanberex.app.data.service.getDisplayName
import com.lanberex.app.ui.screens.auth.ErrorBanner
import com.lanberex.app.ui.theme.AppColors
import dagger.hilt.android.EntryPointAccessors

/**
 * Each pair holds the key stored in SubmitReviewRequest.result and the label shown on its button.
 * The first pair is the default selection.
 */
private val reviewResults = listOf("approved" to "已过签", "refused" to "被拒签", "pending" to "等待中")

/**
 * 提交评价. ApiService has no review endpoint, so the review is sent as the tracked event
 * "review_submit" carrying the SubmitReviewRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewSubmissionScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Keyed on context, so the entry point is looked up again only if the composition's context
    // changes.
    val entryPoint = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, ReviewSubmissionScreenEntryPoint::class.java)
    }
    // The nickname is filled in once from the signed-in user's display name and starts empty when
    // nobody is signed in. A later login does not change it.
    var userName by remember { mutableStateOf(entryPoint.authService().currentUser.value?.let(::getDisplayName).orEmpty()) }
    var userTag by remember { mutableStateOf("") }
    var content by remember { mutableStateOf("") }
    // This starts as "approved", the key of the first reviewResults pair.
    var result by remember { mutableStateOf(reviewResults.first().first) }
    // This starts at the full five stars. The star row can only set 1 through 5.
    var rating by remember { mutableIntStateOf(5) }
    // This is shown through ErrorBanner, and dismissing the banner sets it back to null.
    var error by remember { mutableStateOf<String?>(null) }
    // Once true, this is never reset here. The dialog stays up until onBack takes the screen away.
    var submitted by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("提交评价") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
            )
        },
        containerColor = AppColors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("分享你的面签经历，帮助更多申请人做好准备。", color = AppColors.textSecondary)
            // The banner sits above the fields, so the message shows without scrolling down to the
            // button.
            error?.let { ErrorBanner(it) { error = null } }
            OutlinedTextField(userName, { userName = it }, Modifier.fillMaxWidth(), label = { Text("昵称") }, singleLine = true)
            OutlinedTextField(
                userTag, { userTag = it }, Modifier.fillMaxWidth(),
                label = { Text("标签（选填）") }, placeholder = { Text("如：B1/B2 · 上海") }, singleLine = true,
            )
            Text("面签结果", style = MaterialTheme.typography.labelLarge, color = AppColors.textSecondary)
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                // itemShape(i, size) gives the first and last buttons their rounded outer corners.
                reviewResults.forEachIndexed { i, (key, label) ->
                    SegmentedButton(
                        selected = result == key,
                        onClick = { result = key },
                        shape = SegmentedButtonDefaults.itemShape(i, reviewResults.size),
                        label = { Text(label) },
                    )
                }
            }
            Text("评分", style = MaterialTheme.typography.labelLarge, color = AppColors.textSecondary)
            Row {
                (1..5).forEach { star ->
                    IconButton(onClick = { rating = star }) {
                        Icon(
                            if (star <= rating) Icons.Filled.Star else Icons.Filled.StarBorder,
                            contentDescription = "$star 星",
                            tint = AppColors.primary,
                        )
                    }
                }
            }
            OutlinedTextField(
                content, { content = it }, Modifier.fillMaxWidth().height(160.dp),
                label = { Text("评价内容") }, placeholder = { Text("说说你的准备过程和面签感受") },
            )
            Button(
                onClick = {
                    error = when {
                        userName.isBlank() -> "请填写昵称"
                        content.isBlank() -> "请填写评价内容"
                        else -> null
                    }
                    if (error == null) {
                        // The blank checks above mean the trimmed nickname and content are never
                        // empty. A tag that is blank after trimming is sent as null, not as "".
                        val request = SubmitReviewRequest(
                            userName = userName.trim(),
                            userTag = userTag.trim().ifEmpty { null },
                            content = content.trim(),
                            result = result,
                            rating = rating,
                        )
                        // This is the only place the review leaves the screen. The form keeps its
                        // values after the call.
                        entryPoint.trackingService().trackEvent("review_submit", mapOf("review" to request), "review_submission")
                        submitted = true
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            ) { Text("提交") }
        }
    }

    if (submitted) {
        // Tapping outside the dialog and pressing "好的" both leave the screen.
        AlertDialog(
            onDismissRequest = onBack,
            title = { Text("提交成功") },
            text = { Text("感谢你的评价！") },
            confirmButton = { TextButton(onClick = onBack) { Text("好的") } },
        )
    }
}
