/*
 * Holds one interview risk flag; make derives its id from the category, title and deep link.
 */
package com.lanberex.app.data.model

data class InterviewRiskFlag(
    val id: String,
    val category: String,
    val title: String,
    val detail: String,
    val deepLink: String,
    val resolved: Boolean = false,
) {
    companion object {
        /**
         * Only spaces in the title become underscores: category "ds", title "no photo" and link
         * "d1" give the id "ds_no_photo_d1".
         */
        fun make(category: String, title: String, detail: String, deepLink: String, resolved: Boolean = false): InterviewRiskFlag {
            return InterviewRiskFlag(
                id = "${category}_${title.replace(" ", "_")}_$deepLink",
                category = category,
                title = title,
                detail = detail,
                deepLink = deepLink,
                resolved = resolved,
            )
        }
    }
}
