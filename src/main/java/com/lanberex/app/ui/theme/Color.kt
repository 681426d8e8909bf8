/*
 * Colour constants for the app. IMBlue and IMBlueLight repeat the values of AppColors.primary and
 * selectedBackground. IMRed supplies the theme's error colour, and IMRedLight is the background of
 * the tips' category chip.
 */
package com.lanberex.app.ui.theme

import androidx.compose.ui.graphics.Color

/** The app's named colours (blue for the officer and primary actions, red for the flag and warnings). */
object AppColors {
    val primary = Color(0xFF1565C0)
    val background = Color(0xFFF5F7FA)
    val divider = Color(0xFFE0E4EA)
    val selectedBackground = Color(0xFFE3EEFB)
    val success = Color(0xFF2E7D32)
    val textPrimary = Color(0xFF1C1F24)
    val textSecondary = Color(0xFF5F6672)
    val textDisabled = Color(0xFF9AA1AC)
}

val IMBlue = Color(0xFF1565C0)
val IMBlueLight = Color(0xFFE3EEFB)
val IMRed = Color(0xFFC62828)
val IMRedLight = Color(0xFFFDECEA)
