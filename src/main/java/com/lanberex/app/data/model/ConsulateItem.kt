/*
 * Describes one consulate with its contact details, directions and covered provinces; every field
 * defaults to empty rather than null.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class ConsulateItem(
    val id: String = "",
    val name: String = "",
    val city: String = "",
    val address: String = "",
    val phone: String = "",
    @SerializedName("coverageProvinces")
    val coverageProvinces: List<String> = emptyList(),
    val directions: String = ""
)
