/*
 * Holds one rejection factor as three plain strings: the factor, its impact and a note.
 */
package com.lanberex.app.ui.screens.tools

data class RejectionFactor(val factor: String, val impact: String, val note: String)
