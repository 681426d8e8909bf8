/*
 * Returns the id a licence is bound to: the stored one when present, otherwise a new one that is
 * created and stored on the first call.
 */
package com.lanberex.app.data.license

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.lanberex.app.data.storage.StorageService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** The id a licence is bound to: made once (ANDROID_ID, else random) and kept in storage. */
@Singleton
class DeviceIdProvider @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val storage: StorageService,
) {
    @SuppressLint("HardwareIds")
    @Synchronized
    fun deviceId(): String {
        storage.getString(KEY)?.takeIf { it.isNotBlank() }?.let { return it }
        // If the read throws or ANDROID_ID is blank, a random UUID is used instead.
        val androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()
        val id = androidId?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()
        storage.setString(KEY, id)
        return id
    }

    companion object {
        const val KEY = "license_device_id"
    }
}
