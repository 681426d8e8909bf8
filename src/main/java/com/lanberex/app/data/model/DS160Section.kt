/*
 * One DS-160 form section with its fields; "titleZh" is bound to its JSON key by annotation.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class DS160Section(
    val id: String = "",
    val title: String = "",
    @SerializedName("titleZh") val titleZh: String = "",
    val fields: List<DS160Field> = emptyList(),
)
