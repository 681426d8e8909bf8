/*
 * Holds one application step as Gson reads it from JSON, each field bound to its serialized name.
 */
package com.lanberex.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Only url and urlLabel are nullable; every other field is declared non-null.
 */
data class ApplicationStep(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("estimatedTime") val estimatedTime: String,
    @SerializedName("tips") val tips: List<String>,
    @SerializedName("url") val url: String? = null,
    @SerializedName("urlLabel") val urlLabel: String? = null
)
