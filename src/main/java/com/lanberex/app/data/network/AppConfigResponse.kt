package com.lanberex.app.data.network

import com.lanberex.app.data.model.Announcement

/**
 * App 配置响应
 */
data class AppConfigResponse(
    val success: Boolean,
    val globalConfig: GlobalConfigItem? = null,
    val announcements: List<Announcement> = emptyList(),
    val adBanners: List<AdBannerData> = emptyList()
)
