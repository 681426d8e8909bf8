/*
 * Gson bodies for global configuration, announcements, ad banners and popups with their tracking,
 * analytics events, AI chat and analysis, policy updates, interview outcome statistics, release
 * notes and a health check. Each response pairs a success flag with an optional payload.
 */
package com.lanberex.app.data.network

import com.lanberex.app.data.model.Announcement

/** Request and response bodies of the config, content, tracking and popup endpoints. */
data class GlobalConfigResponse(
    val success: Boolean,
    val config: GlobalConfigItem? = null,
)

data class AnnouncementResponse(
    val success: Boolean,
    val data: Announcement? = null,
)

data class AdBannerData(
    val id: String,
    val title: String? = null,
    val imageUrl: String? = null,
    val linkUrl: String? = null,
)

data class AdBannerResponse(
    val success: Boolean,
    val data: AdBannerData? = null,
)

/**
 * bannerId and visitorId identify the banner and the visitor that a reported action belongs to.
 */
data class AdBannerTrackRequest(
    val bannerId: String,
    val action: String,
    val visitorId: String,
)

/**
 * An analytics event with device and app details. data carries free-form JSON and page is
 * optional.
 */
data class TrackRequest(
    val event: String,
    val visitorId: String,
    val platform: String,
    val appVersion: String,
    val osName: String,
    val osVersion: String,
    val deviceModel: String,
    val data: com.google.gson.JsonObject? = null,
    val page: String? = null,
)

/** An operational popup: a deep link (lanberex://…) or a web link, either may be absent. */
data class AdPopup(
    val id: String,
    val title: String,
    val content: String? = null,
    val imageUrl: String? = null,
    val buttonText: String? = null,
    val deepLink: String? = null,
    val linkUrl: String? = null,
)

data class AdPopupActiveResponse(
    val success: Boolean,
    val data: AdPopup? = null,
)

data class AdPopupTrackRequest(
    val popupId: String,
    val action: String,
    val visitorId: String,
)

/**
 * Requests on a path that AIConsentManager classes as AI are refused by NetworkModule's consent
 * interceptor until consent is given.
 */
data class AIChatRequest(
    val message: String,
)

data class AIChatResponse(
    val success: Boolean,
    val reply: String? = null,
)

data class AIAnalyzeRequest(
    val text: String,
)

data class AIAnalyzeResponse(
    val success: Boolean,
    val result: String? = null,
)

data class PolicyUpdateItem(
    val title: String,
    val summary: String,
    val sourceUrl: String,
)

data class PolicyUpdatesResponse(
    val success: Boolean,
    val data: List<PolicyUpdateItem>? = null,
)

/** The reported outcomes: their number and the count of each result key (approved, refused_214b, 221g, rescheduled). */
data class OutcomeStats(
    val total: Int,
    val counts: Map<String, Int> = emptyMap(),
)

/**
 * data is optional, so a successful reply can still carry no statistics.
 */
data class OutcomeStatsResponse(
    val success: Boolean,
    val data: OutcomeStats? = null,
)

data class InterviewOutcomeRequest(
    val result: String,
    val visaType: String,
)

/** What is new in one app version. */
data class ReleaseNotes(
    val versionCode: Int,
    val versionName: String,
    val title: String,
    val notes: List<String> = emptyList(),
)

data class ReleaseNotesResponse(
    val success: Boolean,
    val data: ReleaseNotes? = null,
)

data class HealthCheckResponse(
    val status: String,
)
