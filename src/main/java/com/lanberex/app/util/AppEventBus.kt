/*
 * A process-wide event channel with no replay. Only collectors already subscribed see an event,
 * and tryEmit drops the event when the 16-slot buffer is full.
 */
package com.lanberex.app.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AppEventBus {
    private val _events = MutableSharedFlow<AppEvent>(extraBufferCapacity = 16)
    val events: Flow<AppEvent> = _events.asSharedFlow()

    /** Non-suspending, so plain click handlers can call it. */
    fun emit(event: AppEvent) {
        _events.tryEmit(event)
    }
}
