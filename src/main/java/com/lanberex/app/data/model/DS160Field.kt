/*
 * Describes one DS-160 field through its id, label, labelZh, instruction, an example and any
 * warnings.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class DS160Field(
    val id: String? = null,
    val label: String = "",
    @SerializedName("labelZh")
    val labelZh: String = "",
    val instruction: String = "",
    val example: String = "",
    val warnings: List<String> = emptyList()
)
