/*
 * Holds a DS160 check's overall score, its issues and optional consistency notes.
 */
package com.lanberex.app.ui.screens.tools

data class DS160CheckResult(
    val overallScore: Int, val issues: List<DS160Issue>, val consistencyNotes: String?,
)
