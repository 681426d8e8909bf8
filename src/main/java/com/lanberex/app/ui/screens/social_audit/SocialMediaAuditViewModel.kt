package com.lanberex.app.ui.screens.social_audit

import androidx.lifecycle.ViewModel
import com.lanberex.app.data.model.InterviewPipelineStore
import javax.inject.Inject

class SocialMediaAuditViewModel @Inject constructor(
    private val pipelineStore: InterviewPipelineStore,
) : ViewModel() {
    /**
     * Only socialDone changes; copy keeps every other pipeline field as it was.
     */
    fun markStageDone() {
        pipelineStore.update { it.copy(socialDone = true) }
    }
}
