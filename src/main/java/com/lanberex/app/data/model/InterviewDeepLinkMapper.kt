/*
 * Maps an action text and an optional category key to one of six destination tags by
 * case-insensitive substring checks.
 */
package com.lanberex.app.data.model

object InterviewDeepLinkMapper {

    fun inferDeepLink(actionText: String, categoryKey: String? = null): String {
        val action = actionText.lowercase()
        val category = categoryKey?.lowercase().orEmpty()
        // The first matching branch wins, so order matters: an action "Social media 材料" with no
        // category returns "social", not "materials". A null category becomes empty and matches no
        // category check.
        return when {
            category.contains("social") || action.contains("社媒") || action.contains("social") -> "social"
            category.contains("mock") || category.contains("interview") || action.contains("模拟") || action.contains("口述") || action.contains("面签") -> "mock"
            category.contains("material") || action.contains("材料") -> "materials"
            category.contains("ds160") || category.contains("documentation") || action.contains("ds-160") || action.contains("ds160") || action.contains("表格") -> "ds160"
            // The assess tag is chosen from the action text alone; anything unmatched falls back
            // to "checklist".
            action.contains("评估") || action.contains("档案") -> "assess"
            else -> "checklist"
        }
    }
}
