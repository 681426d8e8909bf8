package com.aigo.shared.config

/** The shared library's settings: the app key the host app starts it with. */
object AigoConfig {
    @Volatile
    var appKey: String? = null
        private set

    fun init(appKey: String) {
        this.appKey = appKey
    }
}
