package com.lanberex.app.ui.screens.tools

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One step of the interview-day timeline in InterviewDayGuideScreen.
 */
internal data class DayStep(
    val icon: ImageVector,
    val title: String,
    val time: String,
    val details: List<String>,
)
