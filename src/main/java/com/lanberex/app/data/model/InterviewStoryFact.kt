/*
 * One story fact. Source defaults to manual and conflicts to an empty list.
 */
package com.lanberex.app.data.model

data class InterviewStoryFact(
    val key: String,
    val label: String,
    val value: String = "",
    val myPhrase: String = "",
    val source: String = "manual",
    val conflicts: List<String> = emptyList(),
)
