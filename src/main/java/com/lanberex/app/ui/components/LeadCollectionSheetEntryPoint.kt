/*
 * Hilt entry point for code that cannot take constructor or field injection; callers fetch it from
 * the application to reach the AuthService and TrackingService singletons.
 */
package com.lanberex.app.ui.components

import com.lanberex.app.data.service.AuthService
import com.lanberex.app.data.service.TrackingService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Gives a lead-collection sheet outside Hilt injection the signed-in user and tracking. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LeadCollectionSheetEntryPoint {
    fun authService(): AuthService

    fun trackingService(): TrackingService
}
