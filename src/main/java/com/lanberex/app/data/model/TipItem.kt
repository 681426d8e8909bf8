/*
 * Tip record for Gson; its Kotlin-side defaults are empty strings and a readTime of zero.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class TipItem(
    val id: String = "",
    val title: String = "",
    val summary: String = "",
    val content: String = "",
    val category: String = "",
    @SerializedName("readTime") val readTime: Int = 0
)
