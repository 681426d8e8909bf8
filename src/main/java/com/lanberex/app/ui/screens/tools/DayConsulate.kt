package com.lanberex.app.ui.screens.tools

/**
 * One consulate chip and detail card of InterviewDayGuideScreen.
 */
internal data class DayConsulate(
    val id: String,
    val short: String,
    val name: String,
    val address: String,
    val metro: String,
    val storage: String,
)
