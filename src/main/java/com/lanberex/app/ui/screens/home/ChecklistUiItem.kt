/*
 * One checklist row with an id, texts, a deep link and a done flag.
 */
package com.lanberex.app.ui.screens.home

data class ChecklistUiItem(
    val id: String,
    val title: String,
    val detail: String,
    val deepLink: String,
    val done: Boolean
)
