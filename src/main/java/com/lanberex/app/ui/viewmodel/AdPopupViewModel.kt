/*
 * Fetches the active popup at most once per ViewModel and publishes it through popup for the UI to
 * show; dismiss clears it. Display and click reports are sent in the background and never surface
 * errors.
 */
package com.lanberex.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.BuildConfig
import com.lanberex.app.data.network.AdPopup
import com.lanberex.app.data.network.AdPopupTrackRequest
import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The operational popup (运营弹窗): fetched once per app run, shown when nothing blocks it. */
@HiltViewModel
class AdPopupViewModel @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
) : ViewModel() {
    private val _popup = MutableStateFlow<AdPopup?>(null)
    val popup: StateFlow<AdPopup?> = _popup.asStateFlow()
    private var started = false

    /**
     * The started flag makes every later call return at once, even when the first fetch failed. A
     * failed or empty fetch therefore means no popup for this ViewModel's lifetime. isMember is
     * read once, before the request.
     */
    suspend fun runPresentationOnce(isMember: () -> Boolean, shouldBlock: () -> Boolean) {
        if (started) return
        started = true
        val found = try {
            api.getActiveAdPopup(version = BuildConfig.VERSION_NAME, isMember = isMember().toString()).data
        } catch (_: Exception) {
            null
        } ?: return
        // Checks shouldBlock every 500 ms and publishes only once it returns false. Cancelling the
        // caller's coroutine ends the wait, because delay is cancellable.
        while (shouldBlock()) delay(500)
        _popup.value = found
    }

    fun dismiss() {
        _popup.value = null
    }

    fun onDisplayed(id: String) = track(id, "display")

    fun trackClick(id: String) = track(id, "click")

    /**
     * Runs in viewModelScope, so the report does not hold up the caller but is cancelled with the
     * ViewModel. Failures are swallowed.
     */
    private fun track(id: String, action: String) {
        viewModelScope.launch {
            try {
                api.trackAdPopup(AdPopupTrackRequest(popupId = id, action = action, visitorId = storage.getVisitorId()))
            } catch (_: Exception) {
            }
        }
    }
}
