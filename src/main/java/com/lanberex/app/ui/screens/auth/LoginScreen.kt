/*
 * Draws the phone login and register form from LoginViewModel's state and forwards every edit and
 * tap to it. A single isLoginMode flag switches titles, the extra username field and the switch
 * link. Callbacks and slot contents are built once per view model with remember and given the
 * State object, not a snapshot, so the remembered instances stay valid across recompositions. A
 * LaunchedEffect listens to the view model's login-success stream and hands each success to the
 * collector built from appStateViewModel and onBack.
 */
package com.lanberex.app.ui.screens.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanberex.app.ui.theme.AppColors
import com.lanberex.app.ui.viewmodel.AppStateViewModel

/**
 * Login / register by phone and password. appStateViewModel is the app-wide AppStateViewModel, whose
 * membership state is refreshed after a successful login before the screen goes back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    onBack: () -> Unit,
    appStateViewModel: AppStateViewModel,
    loginViewModel: LoginViewModel = hiltViewModel(),
) {
    // state stays a State for the remembered helpers, while ui is this composition's snapshot,
    // used for direct reads in the layout.
    val state = loginViewModel.uiState.collectAsState()
    val ui = state.value
    // The back button content is rebuilt only when a different onBack arrives.
    val backButton = remember(onBack) { LoginBackButtonContent(onBack) }

    // Keyed on the view model, so recomposition does not restart the collection. It is cancelled
    // when the screen leaves composition, and the collector keeps the onBack it captured at start.
    LaunchedEffect(loginViewModel) {
        loginViewModel.loginSuccess.collect(MembershipRefreshCollector(appStateViewModel, onBack))
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (ui.isLoginMode) "登录" else "注册") },
                navigationIcon = { backButton() },
            )
        },
        containerColor = AppColors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text("欢迎来到蓝贝签证面签", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text("登录后可同步会员状态与个人资料", color = AppColors.textSecondary)

            // Built once per view model and invoked with the segmented row's scope as receiver.
            val modes = remember(loginViewModel) { LoginModeSegmentsContent(loginViewModel, state) }
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) { modes(this) }

            val errorBanner = remember(loginViewModel) { LoginErrorBannerContent(loginViewModel, state) }
            // The banner animates in and out on errorMessage being non-null. Its content is called
            // with the AnimatedVisibilityScope receiver.
            AnimatedVisibility(visible = ui.errorMessage != null) { errorBanner(this) }

            // Setters are remembered per view model, so each field keeps the same onValueChange
            // instance across keystrokes.
            OutlinedTextField(
                value = ui.phone,
                onValueChange = remember(loginViewModel) { LoginPhoneSetter(loginViewModel) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("手机号") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
            // The username field exists only in register mode; switching to login removes it from
            // the layout.
            if (!ui.isLoginMode) {
                OutlinedTextField(
                    value = ui.username,
                    onValueChange = remember(loginViewModel) { LoginUsernameSetter(loginViewModel) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("用户名") },
                    singleLine = true,
                )
            }
            // The password stays masked unless isPasswordVisible is set, which the trailing icon
            // toggles through the view model.
            OutlinedTextField(
                value = ui.password,
                onValueChange = remember(loginViewModel) { LoginPasswordSetter(loginViewModel) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("密码") },
                singleLine = true,
                visualTransformation = if (ui.isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = {
                    IconButton(onClick = remember(loginViewModel) { LoginTogglePasswordVisibility(loginViewModel) }) {
                        // The icon is rebuilt on each composition because it depends on the
                        // current visibility flag.
                        PasswordVisibilityIcon(ui.isPasswordVisible)()
                    }
                },
            )

            // Submit is disabled while loading and shows a spinner in place of its label, which
            // blocks a second request.
            Button(
                onClick = remember(loginViewModel) { LoginSubmitAction(loginViewModel) },
                enabled = !ui.isLoading,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            ) {
                if (ui.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text(if (ui.isLoginMode) "登录" else "注册")
                }
            }

            // The prompt and link text follow isLoginMode, so the link always offers the other
            // mode.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Text(if (ui.isLoginMode) "还没有账号？" else "已有账号？", color = AppColors.textSecondary)
                val actionText = remember(loginViewModel) { LoginActionTextContent(state) }
                // The click reads state.value at tap time and requests the opposite of the current
                // mode.
                TextButton(onClick = { loginViewModel.setLoginMode(!state.value.isLoginMode) }) { actionText(this) }
            }
        }
    }
}
