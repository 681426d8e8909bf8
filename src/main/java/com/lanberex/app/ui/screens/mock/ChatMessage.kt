/*
 * Holds one chat turn as a free-form role string plus its text.
 */
package com.lanberex.app.ui.screens.mock

data class ChatMessage(val role: String, val content: String)
