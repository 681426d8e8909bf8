/*
 * Hilt entry point that gives code reached without injection the singleton AuthService.
 */
package com.lanberex.app.ui.components

import com.lanberex.app.data.service.AuthService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Gives a login gate outside Hilt injection the app's AuthService, to check the session. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LoginGateAuthEntryPoint {
    fun authService(): AuthService
}
