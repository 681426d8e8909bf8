/*
 * Holds the last successfully fetched global config in a StateFlow for observers; only refresh()
 * replaces it, so readers see either the newest good config or null before the first success.
 */
package com.lanberex.app.data.service

import com.lanberex.app.data.network.ApiService
import com.lanberex.app.data.network.GlobalConfigItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The server's global config (api/config), for the unlock screen and the update check. */
@Singleton
class ConfigService @Inject constructor(
    private val api: ApiService,
) {
    private val _config = MutableStateFlow<GlobalConfigItem?>(null)
    val config: StateFlow<GlobalConfigItem?> = _config.asStateFlow()

    /**
     * A blank URL is treated as absent and yields null.
     */
    val unlockInfoUrl: String?
        get() = _config.value?.unlockInfoUrl?.takeIf { it.isNotBlank() }

    /** Fetches the config; on failure the last one is kept and returned. */
    suspend fun refresh(): GlobalConfigItem? {
        // A thrown error, success=false or a null config all leave the stored value unchanged, so
        // a first failed call returns null.
        runCatching { api.getGlobalConfig() }.getOrNull()
            ?.takeIf { it.success }
            ?.config
            ?.let { _config.value = it }
        return _config.value
    }
}
