package com.lanberex.app.ui.screens.tools

/**
 * Top-level private, so it is visible only inside this file.
 */
private data class DayConsulate(
    val id: String,
    val short: String,
    val name: String,
    val address: String,
    val metro: String,
    val storage: String,
)
