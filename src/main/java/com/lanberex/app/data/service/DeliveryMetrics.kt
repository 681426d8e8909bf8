package com.lanberex.app.data.service

/**
 * Delivery / speaking metrics summary.
 */
data class DeliveryMetrics(
    val responseLatencyMs: Int = 0,
    val speakingDurationMs: Int = 0,
    val wpm: Int = 0,
    val fillerCount: Int = 0,
    val longPauseCount: Int = 0,
    val switchedToChinese: Boolean = false
)
