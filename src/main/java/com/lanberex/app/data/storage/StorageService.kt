/*
 * Keeps the app's local state in one private SharedPreferences file: visitor identity,
 * notification and membership flags, a pending purchase record and the interview history. Setters
 * write through apply(), so the in-memory value changes at once and the disk write happens later.
 * Structured values, meaning the pending purchase and the session list, are stored as Gson JSON
 * strings and parsed again on every read. A parse failure gives null or an empty list instead of
 * throwing. Sessions are written only through addInterviewSession, which reads the whole list,
 * prepends one entry and rewrites all of it.
 */
package com.lanberex.app.data.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanberex.app.data.model.InterviewSession
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StorageService @Inject constructor(
    @ApplicationContext context: Context,
    private val gson: Gson
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREFS_NAME = "interview_mate_storage"
        const val KEY_VISITOR_ID = "visa_visitor_id"
        const val KEY_PUSH_NOTIFICATIONS_ENABLED = "visa_push_notifications_enabled"
        const val KEY_MEMBERSHIP_EXPIRY_MS = "visa_membership_expiry_ms"
        const val KEY_MEMBERSHIP_PRODUCT_ID = "visa_membership_product_id"
        // getMembershipProductId returns this whenever no product id is stored. That includes
        // after clearMembershipStatus and after setting an empty id.
        private const val DEFAULT_GOLD_PRODUCT_ID = "com.example.lanberex.subscription.gold_lifetime"
        const val KEY_PENDING_MEMBERSHIP_PURCHASE = "visa_pending_membership_purchase"
        
        // 面试评估/会话存储 key
        const val KEY_HAS_COMPLETED_ASSESSMENT = "visa_has_completed_interview_assessment"
        const val KEY_INTERVIEW_ASSESSMENT_RESULT = "interview_assessment_result_json"
        const val KEY_INTERVIEW_ASSESSMENT_ANSWERS = "interview_assessment_answers_json"

        // 普通偏好
        const val KEY_HAS_SEEN_ONBOARDING = "has_seen_onboarding"
        const val KEY_APP_LAUNCH_COUNT = "app_launch_count"

        // 面试记录
        const val KEY_INTERVIEW_SESSIONS = "interview_sessions_v1"
    }

    // ===== 访客 ID =====

    @Synchronized
    fun getVisitorId(): String {
        // A blank stored id counts as missing and is replaced. @Synchronized keeps two first calls
        // on this instance from creating different ids.
        val stored = prefs.getString(KEY_VISITOR_ID, null)
        if (!stored.isNullOrBlank()) return stored

        // The id is "v_", the current millis, "_", then the first nine characters of a random UUID
        // string. Those characters are eight hex digits followed by a hyphen.
        val newId = "v_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(9)}"
        prefs.edit().putString(KEY_VISITOR_ID, newId).apply()
        return newId
    }

    fun setVisitorId(id: String) {
        prefs.edit().putString(KEY_VISITOR_ID, id).apply()
    }

    // ===== 通用 KV =====
    fun getString(key: String, default: String? = null): String? = prefs.getString(key, default)
    fun setString(key: String, value: String?) {
        // A null value deletes the key, so a later getString returns the caller's default rather
        // than keeping any earlier value.
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)
    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)
    fun setLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /** 读取毫秒时间戳（为 null 表示未设置）。 */
    fun getTimestampMs(key: String): Long? {
        // contains() tells an unset key apart from one stored as 0, which getLong alone cannot do.
        return if (prefs.contains(key)) prefs.getLong(key, 0L) else null
    }

    /** 保存毫秒时间戳；传 null 表示清除。 */
    fun setTimestampMs(key: String, epochMs: Long?) {
        if (epochMs == null) prefs.edit().remove(key).apply()
        else prefs.edit().putLong(key, epochMs).apply()
    }

    /** 通用删除方法（移除任意 key）。 */
    fun removeKey(key: String) {
        prefs.edit().remove(key).apply()
    }

    // ===== 通知开关 =====

    fun getPushNotificationsEnabled(): Boolean {
        // Notifications count as enabled until they are explicitly set to false.
        return prefs.getBoolean(KEY_PUSH_NOTIFICATIONS_ENABLED, true)
    }

    fun setPushNotificationsEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_PUSH_NOTIFICATIONS_ENABLED, enabled).apply()
    }

    // ===== 会员状态 =====

    fun getMembershipExpiryEpochMs(): Long? {
        return if (prefs.contains(KEY_MEMBERSHIP_EXPIRY_MS)) {
            prefs.getLong(KEY_MEMBERSHIP_EXPIRY_MS, 0L)
        } else {
            null
        }
    }

    fun setMembershipExpiryEpochMs(epochMs: Long?) {
        if (epochMs == null) {
            prefs.edit().remove(KEY_MEMBERSHIP_EXPIRY_MS).apply()
        } else {
            prefs.edit().putLong(KEY_MEMBERSHIP_EXPIRY_MS, epochMs).apply()
        }
    }

    fun getMembershipProductId(): String {
        return prefs.getString(KEY_MEMBERSHIP_PRODUCT_ID, null) ?: DEFAULT_GOLD_PRODUCT_ID
    }

    fun setMembershipProductId(productId: String?) {
        // Null and empty both remove the key, so the getter falls back to the default product id.
        if (productId.isNullOrEmpty()) {
            prefs.edit().remove(KEY_MEMBERSHIP_PRODUCT_ID).apply()
        } else {
            prefs.edit().putString(KEY_MEMBERSHIP_PRODUCT_ID, productId).apply()
        }
    }

    /**
     * 判断会员是否激活
     * - fullversion.licensed.seen == true 永久
     * - 或本地存在非空 license_token
     * - 或 membership_expiry_ms 未过期
     */
    fun isMembershipActive(): Boolean {
        val isLicensedSeen = prefs.getBoolean("fullversion.licensed.seen", false)
        
        // 本地缓存的授权 token
        val hasCachedLicense = prefs.getString("license_token", null)?.isNotBlank() == true
        
        // Either stored flag grants membership without the expiry time being checked.
        if (isLicensedSeen || hasCachedLicense) return true
        
        // 否则只做本地判断：检查到期时间是否已过
        val expiry = getMembershipExpiryEpochMs() ?: 0L
        return expiry > System.currentTimeMillis()
    }

    /** 清除会员相关信息 */
    fun clearMembershipStatus() {
        // Only the expiry and product id are removed. The fullversion.licensed.seen flag and
        // license_token stay, so isMembershipActive can still return true afterwards.
        prefs.edit()
            .remove(KEY_MEMBERSHIP_EXPIRY_MS)
            .remove(KEY_MEMBERSHIP_PRODUCT_ID)
            // 注意：不清除 seen 标记
            .apply()
    }

    // ===== pending membership purchase =====

    fun savePendingMembershipPurchase(productId: String, planId: String, tradeNo: String, visitorId: String) {
        // The timestamp is stored as a string, so the whole blob parses back as Map<String,
        // String> in loadPendingMembershipPurchase.
        val blob = mapOf(
            "productId" to productId,
            "planId" to planId,
            "tradeNo" to tradeNo,
            "visitorId" to visitorId,
            "timestamp" to System.currentTimeMillis().toString()
        )
        prefs.edit().putString(KEY_PENDING_MEMBERSHIP_PURCHASE, gson.toJson(blob)).apply()
    }

    fun loadPendingMembershipPurchase(): Map<String, String>? {
        val json = prefs.getString(KEY_PENDING_MEMBERSHIP_PURCHASE, null) ?: return null
        return try {
            gson.fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
        } catch (e: Exception) {
            // Malformed JSON reads the same as having no pending purchase.
            null
        }
    }

    fun clearPendingMembershipPurchase() {
        prefs.edit().remove(KEY_PENDING_MEMBERSHIP_PURCHASE).apply()
    }

    // ===== 面试记录 =====

    fun loadInterviewSessions(): List<InterviewSession> {
        val json = prefs.getString(KEY_INTERVIEW_SESSIONS, null) ?: return emptyList()
        return try {
            // Sessions come back newest first by dateMs, whatever order they were stored in.
            gson.fromJson<List<InterviewSession>>(json, object : TypeToken<List<InterviewSession>>() {}.type)
                .sortedByDescending { it.dateMs }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun addInterviewSession(session: InterviewSession) {
        val existing = loadInterviewSessions().toMutableList()
        // 去重：同 id 直接忽略
        if (existing.any { it.id == session.id }) return
        // A stored history that does not parse reads as empty; it is kept, not overwritten by this session alone.
        if (existing.isEmpty() && prefs.getString(KEY_INTERVIEW_SESSIONS, "[]") != "[]") return
        // If the key is absent, the getString default "[]" matches the check, so the first session
        // is still saved. Prepending puts the new session first in storage regardless of its
        // dateMs, and loadInterviewSessions re-sorts on the next read.
        existing.add(0, session)
        prefs.edit().putString(KEY_INTERVIEW_SESSIONS, gson.toJson(existing)).apply()
    }
}
