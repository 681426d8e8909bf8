package com.lanberex.app.data.config

/**
 * Default WeChat ID used by this app.
 */
object DefaultContact {
    /**
     * Compile-time constant, so its value is inlined into callers at build.
     */
    const val WECHAT_ID = "example_wechat"
}
