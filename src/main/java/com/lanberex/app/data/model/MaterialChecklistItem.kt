package com.lanberex.app.data.model

/**
 * 和后端返回 data[] 的字段对齐：
 * - id
 * - name
 * - required: true/false
 * - tips
 */
data class MaterialChecklistItem(
    val id: String = "",
    val name: String = "",
    val required: Boolean = false,
    val tips: String = ""
)
