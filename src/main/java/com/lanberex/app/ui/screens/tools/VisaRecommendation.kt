/*
 * Module-internal value holding a visa type with its description and tips strings.
 */
package com.lanberex.app.ui.screens.tools

internal data class VisaRecommendation(val type: String, val desc: String, val tips: String)
