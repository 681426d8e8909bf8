package com.lanberex.app.data.model

/**
 * 和后端的返回保持一致：
 * {
 *   "success": true,
 *   "message": "...",
 *   "data": [ { "id": "...", "name": "...", "required": true, "tips": "..." } ]
 * }
 */
data class MaterialsChecklistResponse(
    val success: Boolean,
    val message: String? = null,
    val data: List<MaterialChecklistItem>? = null
)
