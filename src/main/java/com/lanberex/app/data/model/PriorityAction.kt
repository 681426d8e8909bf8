/*
 * Action entry parsed by Gson; every field is nullable, so any may be missing.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class PriorityAction(
    val priority: Int? = null,
    val action: String? = null,
    val impact: String? = null,
    @SerializedName("timeNeeded") val timeNeeded: String? = null
)
