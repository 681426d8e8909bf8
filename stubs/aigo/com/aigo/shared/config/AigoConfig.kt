package com.aigo.shared.config

/** Stand-in for com.aigo.shared.config.AigoConfig of the outside Aigo shared library (not available here): keeps the app key the host app starts it with. */
object AigoConfig {
    @Volatile
    var appKey: String? = null
        private set

    fun init(appKey: String) {
        this.appKey = appKey
    }
}
