/*
 * Hilt entry point installed in the singleton component. ReviewSubmissionScreen uses it to get
 * AuthService and TrackingService through the application context, because it has no injected view
 * model.
 */
package com.lanberex.app.ui.screens.settings

import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.service.TrackingService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What ReviewSubmissionScreen takes from the application graph: the signed-in user and tracking. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ReviewSubmissionScreenEntryPoint {
    fun authService(): AuthService

    fun trackingService(): TrackingService
}
