/*
 * Carries one announcement as an id, a title and its content text.
 */
package com.lanberex.app.data.model

data class Announcement(
    val id: String,
    val title: String,
    val content: String,
)
