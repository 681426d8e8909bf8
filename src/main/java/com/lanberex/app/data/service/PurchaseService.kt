/*
 * Keeps verified purchases as one JSON list under a single storage key; recordPurchase reads the
 * whole list, skips an already known order number and writes the list back with the new record
 * first.
 */
package com.lanberex.app.data.service

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanberex.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton

/** One purchase the server has verified as paid. */
data class PurchaseRecord(
    val productId: String,
    val planId: String?,
    val outTradeNo: String,
    val purchasedAtMs: Long,
    val expiresAt: Long?,
)

/** The local history of verified purchases, kept in [StorageService]. */
@Singleton
class PurchaseService @Inject constructor(
    private val storage: StorageService,
    private val gson: Gson,
) {
    fun getPurchaseHistory(): List<PurchaseRecord> {
        // A missing key, unparsable JSON or JSON that parses to null all give an empty list.
        val json = storage.getString(KEY_HISTORY) ?: return emptyList()
        return runCatching {
            gson.fromJson<List<PurchaseRecord>>(json, object : TypeToken<List<PurchaseRecord>>() {}.type)
        }.getOrNull().orEmpty()
    }

    /** An order is recorded once. */
    @Synchronized
    fun recordPurchase(record: PurchaseRecord) {
        // The read and the write both run under the instance lock, so two concurrent calls on this
        // singleton cannot both miss a duplicate.
        val history = getPurchaseHistory()
        // Duplicates are matched only by outTradeNo; a record with a known order number is ignored
        // even if its other fields differ.
        if (history.any { it.outTradeNo == record.outTradeNo }) return
        // Prepending keeps the list newest first.
        storage.setString(KEY_HISTORY, gson.toJson(listOf(record) + history))
    }

    companion object {
        /**
         * Saved history lives under this exact string, so changing it leaves earlier purchases
         * unread.
         */
        const val KEY_HISTORY = "visa_purchase_history_v1"
    }
}
