package com.lanberex.app.data.model

/**
 * 模拟面试启动响应
 */
data class MockStartResponse(
    val success: Boolean,
    val message: String? = null,
    val data: MockStartData? = null
)
