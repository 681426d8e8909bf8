/*
 * Hilt entry point that lets code without constructor injection get the DeepLinkService from the
 * application-level component.
 */
package com.lanberex.app.di

import com.lanberex.app.data.service.DeepLinkService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DeepLinkServiceEntryPoint {
    fun deepLinkService(): DeepLinkService
}
