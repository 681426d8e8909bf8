package com.lanberex.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Keys must match the SerializedName values exactly, including the underscore suffix in
 * fullVersionCutoff_lanberex. Every field defaults to null, so absent keys stay null.
 */
data class GlobalConfigItem(
    @SerializedName("wechatId") val wechatId: String? = null,
    @SerializedName("wechatQrCodeUrl") val wechatQrCodeUrl: String? = null,
    @SerializedName("minAndroidVersion") val minAndroidVersion: String? = null,
    @SerializedName("forceUpdateAndroid") val forceUpdateAndroid: Boolean? = null,
    @SerializedName("unlockInfoUrl") val unlockInfoUrl: String? = null,
    @SerializedName("fullVersionCutoff_lanberex") val fullVersionCutoffLanberex: String? = null,
    @SerializedName("consultantWechatId") val consultantWechatId: String? = null,
    @SerializedName("consultantWechatQrCodeUrl") val consultantWechatQrCodeUrl: String? = null,
)
