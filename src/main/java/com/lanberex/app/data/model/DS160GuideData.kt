/*
 * Holds the DS-160 guide as a list of DS160Section entries, which is empty by default.
 */
package com.lanberex.app.data.model

data class DS160GuideData(
    val sections: List<DS160Section> = emptyList()
)
