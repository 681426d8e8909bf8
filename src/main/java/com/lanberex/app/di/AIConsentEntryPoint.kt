/*
 * Hilt entry point that lets code without constructor injection get the AIConsentManager from the
 * application-level component.
 */
package com.lanberex.app.di

import com.lanberex.app.data.consent.AIConsentManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AIConsentEntryPoint {
    fun aiConsentManager(): AIConsentManager
}
