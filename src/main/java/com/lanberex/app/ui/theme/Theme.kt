/*
 * Defines the app's Material 3 theme: a light colour scheme that sets only primary, background,
 * onBackground and error, leaving every other role at the library defaults.
 */
package com.lanberex.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LanbeRexColors = lightColorScheme(
    primary = AppColors.primary,
    background = AppColors.background,
    onBackground = AppColors.textPrimary,
    error = IMRed,
)

@Composable
fun LanbeRexTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LanbeRexColors, content = content)
}
