/*
 * Keeps one story card as JSON under a single storage key. Save overwrites it and load reads it
 * back.
 */
package com.lanberex.app.data.model

import com.google.gson.Gson
import com.lanberex.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InterviewStoryCardStore @Inject constructor(
    private val storage: StorageService,
    private val gson: Gson,
) {
    fun load(): InterviewStoryCard? {
        val raw = storage.getString(KEY) ?: return null
        // A parse failure returns null, the same as when no card has been saved.
        return runCatching { gson.fromJson(raw, InterviewStoryCard::class.java) }.getOrNull()
    }

    fun save(card: InterviewStoryCard) {
        storage.setString(KEY, gson.toJson(card))
    }

    companion object {
        const val KEY = "interview_story_card_local_v1"
    }
}
