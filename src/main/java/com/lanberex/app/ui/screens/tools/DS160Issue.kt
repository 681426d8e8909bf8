/*
 * One DS160 check issue: the field, a severity and a message.
 */
package com.lanberex.app.ui.screens.tools

data class DS160Issue(
    val field: String, val severity: String, val message: String,
)
