package com.lanberex.app.data.service

import com.google.gson.annotations.SerializedName

/**
 * 用户评价数据模型
 */
data class UserReview(
    val id: String,
    @SerializedName("userName") val userName: String,
    @SerializedName("userTag") val userTag: String? = null,
    val content: String,
    val result: String,
    val rating: Int,
    @SerializedName("createdAt") val createdAt: String? = null
)
