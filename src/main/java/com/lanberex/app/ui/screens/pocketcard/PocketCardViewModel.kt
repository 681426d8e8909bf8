/*
 * Gives PocketCardScreen the saved story card from InterviewStoryCardStore. It keeps no state of
 * its own, so every load() call reads the store again.
 */
package com.lanberex.app.ui.screens.pocketcard

import androidx.lifecycle.ViewModel
import com.lanberex.app.data.model.InterviewStoryCard
import com.lanberex.app.data.model.InterviewStoryCardStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PocketCardViewModel @Inject constructor(
    private val store: InterviewStoryCardStore,
) : ViewModel() {
    /** The saved story card, or null when none was saved yet. */
    fun load(): InterviewStoryCard? = store.load()
}
