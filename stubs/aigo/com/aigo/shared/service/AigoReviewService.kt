/*
 * Stand-in for com.aigo.shared.service.AigoReviewService of the outside Aigo shared library (not available
 * here). It asks once, through a plain AlertDialog, whether the user would rate the app; no store is called.
 * Whether it has asked is remembered in its own preferences file.
 */
package com.aigo.shared.service

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

object AigoReviewService {
    private const val PREFS = "aigo_review"
    private const val KEY_ASKED = "asked"

    fun promptIfEligible(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_ASKED, false) || activity.isFinishing) return
        prefs.edit().putBoolean(KEY_ASKED, true).apply()
        AlertDialog.Builder(activity)
            .setTitle("喜欢这个应用吗？")
            .setMessage("如果它帮到了你，欢迎到应用商店给我们一个好评。")
            .setPositiveButton("去评价", null)
            .setNegativeButton("以后再说", null)
            .show()
    }
}
