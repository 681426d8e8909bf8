/*
 * Returns the stored interview story card, or creates and persists a template for the pipeline's
 * visa type when none exists. On save it also records the card's id in the pipeline state.
 */
package com.lanberex.app.ui.screens.storycard

import androidx.lifecycle.ViewModel
import com.lanberex.app.data.model.InterviewPipelineStore
import com.lanberex.app.data.model.InterviewStoryCard
import com.lanberex.app.data.model.InterviewStoryCardStore
import com.lanberex.app.data.service.OfficerVoiceService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StoryCardViewModel @Inject constructor(
    private val store: InterviewStoryCardStore,
    private val pipeline: InterviewPipelineStore,
    val voice: OfficerVoiceService,
) : ViewModel() {

    fun load(): InterviewStoryCard {
        val existing = store.load()
        if (existing != null) return existing
        val visa = pipeline.load().visaType
        val fresh = InterviewStoryCard.template(visa)
        // Saving the template at once means the next load returns this same card rather than
        // building another.
        store.save(fresh)
        return fresh
    }

    fun save(card: InterviewStoryCard) {
        store.save(card)
        pipeline.update { it.copy(storyCardId = card.id) }
    }
}
