/*
 * Keeps interview pipeline progress as one JSON record in StorageService and mirrors four of its
 * flags into separate legacy boolean keys. load decodes the record, or rebuilds it from legacy
 * keys and saved sessions when it is absent or unreadable. It then raises the result with any
 * legacy flag or session count that is further ahead. save writes the record and the mirrored
 * flags together, and update chains load, a caller transform and save.
 */
package com.lanberex.app.data.model

import com.google.gson.Gson
import com.lanberex.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton

/** 面试流水线进度 — 本地持久化，并与旧版独立标记保持同步 */
@Singleton
class InterviewPipelineStore @Inject constructor(
    private val storage: StorageService,
    private val gson: Gson
) {
    companion object {
        /**
         * Storage key of the JSON record; the other constants name separately kept boolean flags.
         */
        const val KEY = "interview_pipeline_state_v3"
        private const val LEGACY_DS160 = "interview_ds160_selfcheck_done"
        private const val LEGACY_MATERIALS = "interview_materials_done"
        private const val LEGACY_SOCIAL = "interview_social_media_done"
        private const val FREE_MOCK = "interview_free_mock_used_v3"
    }

    fun load(): InterviewPipelineState {
        val raw = storage.getString(KEY)
        val state = if (!raw.isNullOrBlank()) {
            try {
                gson.fromJson(raw, InterviewPipelineState::class.java)
            } catch (e: Throwable) {
                null
            }
        } else null
        return (state ?: migrateFromLegacy()).syncLegacy()
    }

    fun save(state: InterviewPipelineState) {
        storage.setString(KEY, gson.toJson(state))
        // Writing false here too keeps syncLegacy from raising a flag the saved state has cleared.
        storage.setBoolean(LEGACY_DS160, state.ds160Done)
        storage.setBoolean(LEGACY_MATERIALS, state.materialsDone)
        storage.setBoolean(LEGACY_SOCIAL, state.socialDone)
        storage.setBoolean(FREE_MOCK, state.freeMockUsed)
    }

    /**
     * The block receives the synced current state, and its result is persisted and returned.
     */
    fun update(block: (InterviewPipelineState) -> InterviewPipelineState): InterviewPipelineState {
        val next = block(load())
        save(next)
        return next
    }

    fun canStartFreeOrMemberMock(isMember: Boolean): Boolean {
        if (isMember) return true
        // Non-members get one free mock, which is spent once freeMockUsed is true.
        return !load().freeMockUsed
    }

    private fun migrateFromLegacy(): InterviewPipelineState {
        val sessions = storage.loadInterviewSessions()
        val ds160 = storage.getBoolean(LEGACY_DS160, false)
        val materials = storage.getBoolean(LEGACY_MATERIALS, false)
        val social = storage.getBoolean(LEGACY_SOCIAL, false)
        // lastMockAtMs is the newest session date, or null when there are no sessions.
        val mockCount = sessions.size
        // Any existing session counts as the free mock already spent, even if the flag was never
        // written.
        val freeMock = storage.getBoolean(FREE_MOCK, false) || sessions.isNotEmpty()
        return InterviewPipelineState(
            assessDone = storage.getBoolean(StorageService.KEY_HAS_COMPLETED_ASSESSMENT, false),
            ds160Done = ds160,
            materialsDone = materials,
            socialDone = social,
            mockCompletedCount = mockCount,
            freeMockUsed = freeMock,
            lastMockAtMs = sessions.maxOfOrNull { it.dateMs }
        )
    }

    // 旧版标记只会把进度向前推进，不会回退
    private fun InterviewPipelineState.syncLegacy(): InterviewPipelineState {
        var s = this
        if (storage.getBoolean(LEGACY_DS160, false)) s = s.copy(ds160Done = true)
        if (storage.getBoolean(LEGACY_MATERIALS, false)) s = s.copy(materialsDone = true)
        if (storage.getBoolean(LEGACY_SOCIAL, false)) s = s.copy(socialDone = true)
        if (storage.getBoolean(StorageService.KEY_HAS_COMPLETED_ASSESSMENT, false)) {
            s = s.copy(assessDone = true)
        }
        val localSessions = storage.loadInterviewSessions()
        // The count only grows: a stored 2 with 3 local sessions gives 3, and a stored 5 with 3
        // stays 5. freeMockUsed is not synced here.
        if (localSessions.size > s.mockCompletedCount) s = s.copy(mockCompletedCount = localSessions.size)
        return s
    }
}
