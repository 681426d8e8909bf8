/*
 * Gson request body for starting a mock session; defaults send visaType "b1b2", difficulty
 * "standard", an empty background.
 */
package com.lanberex.app.data.model

import com.google.gson.annotations.SerializedName

data class MockStartRequest(
    @SerializedName("visaType")
    val visaType: String = "b1b2",
    
    @SerializedName("difficulty")
    val difficulty: String = "standard",
    
    @SerializedName("background")
    val background: Map<String, Any> = emptyMap()
)
