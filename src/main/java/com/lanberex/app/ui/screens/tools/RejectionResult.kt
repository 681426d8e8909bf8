/*
 * Bundles a rejection analysis result, including a reapply success rate and a suggested wait in
 * months.
 */
package com.lanberex.app.ui.screens.tools

data class RejectionResult(
    val primaryReason: String, val details: String, val factors: List<RejectionFactor>,
    val improvements: List<String>, val reapplySuccessRate: Int, val suggestedWaitMonths: Int,
)
