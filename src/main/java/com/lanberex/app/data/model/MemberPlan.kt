package com.lanberex.app.data.model

/**
 * Optional price hints may be null; features is empty when none are given. amount is the price
 * in yuan that an order is created with.
 */
data class MemberPlan(
    val id: String,
    val productId: String,
    val title: String,
    val description: String,
    val priceHint: String,
    val perMonthHint: String? = null,
    val savingsBadge: String? = null,
    val features: List<String> = emptyList(),
    val amount: Double = 0.0
)
