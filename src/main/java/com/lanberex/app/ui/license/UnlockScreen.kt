/*
 * Draws the unlock form from UnlockViewModel's state and sends edits and taps back to it, so all
 * logic and state live in the view model. The screen collects uiState, shows the code field, a
 * status message picked by string resource, and an unlock button that turns into a spinner while
 * verifying. It calls onUnlocked once the unlocked flag becomes true. It adds a help link once the
 * view model has loaded a URL.
 */
package com.lanberex.app.ui.license

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanberex.app.R
import com.lanberex.app.ui.theme.AppColors
import com.lanberex.app.ui.theme.IMRed

/** The licence unlock: a code field and unlock button; onUnlocked runs once the server accepts a code. */
@Composable
fun UnlockScreen(viewModel: UnlockViewModel, onUnlocked: () -> Unit) {
    // Each new UnlockUiState from the view model recomposes the whole form.
    val state by viewModel.uiState.collectAsState()
    val uriHandler = LocalUriHandler.current

    // The effect is keyed on the flag, so it runs at first composition and again whenever the flag
    // flips. If the licence was already Active when the view model was created, unlocked starts
    // true and onUnlocked fires at once.
    LaunchedEffect(state.unlocked) { if (state.unlocked) onUnlocked() }

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Default.LockOpen, contentDescription = null, tint = AppColors.primary, modifier = Modifier.size(56.dp))
        Text(stringResource(R.string.verification_title), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.verification_subtitle), color = AppColors.textSecondary, textAlign = TextAlign.Center)
        // Every keystroke goes through setCode, which also clears messageRes, so an old error
        // disappears as soon as the user edits the code.
        OutlinedTextField(
            value = state.code,
            onValueChange = viewModel::setCode,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.verification_enter_code)) },
            singleLine = true,
        )
        // Only verification_success is drawn in the success colour; every other message, such as
        // empty, network or invalid, is drawn in IMRed.
        state.messageRes?.let {
            Text(stringResource(it), color = if (it == R.string.verification_success) AppColors.success else IMRed)
        }
        // Disabling the button while verifying is one guard against double submission; unlock also
        // returns early when isVerifying is set.
        Button(
            onClick = viewModel::unlock,
            enabled = !state.isVerifying,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
        ) {
            if (state.isVerifying) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.verification_unlock))
            }
        }
        // The link stays hidden until the config refresh sets a non-null URL. runCatching swallows
        // any failure from openUri, for example when no app can open it, so a tap never crashes
        // the screen.
        state.unlockInfoUrl?.let { url ->
            TextButton(onClick = { runCatching { uriHandler.openUri(url) } }) { Text("如何获取激活码？") }
        }
    }
}
