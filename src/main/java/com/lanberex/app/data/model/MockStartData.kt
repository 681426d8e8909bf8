package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 模拟面试启动数据
 */
data class MockStartData(
    @SerializedName("sessionId")
    val sessionId: String,
    
    @SerializedName("greeting")
    val greeting: String? = null,
    
    @SerializedName("firstQuestion")
    val firstQuestion: String? = null,
    
    @SerializedName("round")
    val round: Int? = null,
    
    @SerializedName("totalEstimatedRounds")
    val totalEstimatedRounds: Int? = null
)
