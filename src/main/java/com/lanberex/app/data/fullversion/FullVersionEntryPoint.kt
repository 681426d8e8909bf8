/*
 * Declares one accessor that exposes a FullVersionService instance.
 */
package com.lanberex.app.data.fullversion

interface FullVersionEntryPoint {
    fun fullVersionService(): FullVersionService
}
