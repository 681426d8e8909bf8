/*
 * Decides when to show release notes. The automatic path checks the stored last-shown versionCode,
 * fetches the notes, and publishes them on autoPresent only when they belong to the installed
 * build. The manual path publishes whatever fetch returns on manualPresent. Each flow is cleared
 * by its own dismiss method, so the two dialogs are independent.
 */
package com.lanberex.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.BuildConfig
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.ReleaseNotes
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * "What's new": autoPresent shows the notes of the installed version once (the last shown versionCode
 * is kept in storage); manualPresent shows the latest notes when Settings' "检查更新" asks.
 */
@HiltViewModel
class ReleaseNotesViewModel @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
) : ViewModel() {
    private val _autoPresent = MutableStateFlow<ReleaseNotes?>(null)
    val autoPresent: StateFlow<ReleaseNotes?> = _autoPresent.asStateFlow()
    private val _manualPresent = MutableStateFlow<ReleaseNotes?>(null)
    val manualPresent: StateFlow<ReleaseNotes?> = _manualPresent.asStateFlow()
    private var started = false

    suspend fun runPresentationOnce(shouldBlock: () -> Boolean) {
        if (started) return
        started = true
        // The 0 default lets a fresh install through. Example: a stored 41 with VERSION_CODE 42
        // continues, while a stored 42 stops here.
        if (storage.getLong(KEY_LAST_SHOWN_VERSION, 0L) >= BuildConfig.VERSION_CODE) return
        val notes = fetch() ?: return
        // Notes for any other versionCode are ignored without touching storage, so the next launch
        // tries again.
        if (notes.versionCode != BuildConfig.VERSION_CODE) return
        while (shouldBlock()) delay(500)
        // Saved before publishing, so the notes count as shown even if the dialog is never
        // dismissed.
        storage.setLong(KEY_LAST_SHOWN_VERSION, notes.versionCode.toLong())
        _autoPresent.value = notes
    }

    fun presentManually() {
        // A failed fetch sets null, which shows nothing.
        viewModelScope.launch { _manualPresent.value = fetch() }
    }

    fun dismissAuto() {
        _autoPresent.value = null
    }

    fun dismissManual() {
        _manualPresent.value = null
    }

    private suspend fun fetch(): ReleaseNotes? =
        try {
            // A response with success false is treated like a network error.
            api.getReleaseNotes().takeIf { it.success }?.data
        } catch (_: Exception) {
            null
        }

    companion object {
        private const val KEY_LAST_SHOWN_VERSION = "release_notes_last_shown_version"
    }
}
