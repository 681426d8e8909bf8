/*
 * Lenient Gson accessors for reading server responses. Each returns a fallback instead of throwing
 * when a key is missing or holds the wrong kind of JSON value.
 */
package com.lanberex.app.ui.screens.tools

import com.google.gson.JsonObject

/** The envelope's "data" object, or null when it is absent or not an object. */
fun JsonObject.dataObj(): JsonObject? = get("data")?.takeIf { it.isJsonObject }?.asJsonObject

/** The objects of the array under key; a missing key or non-object entries give nothing. */
fun JsonObject.arr(key: String): List<JsonObject> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

fun JsonObject.str(key: String, default: String = ""): String =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: default

/**
 * A non-numeric primitive such as "abc" makes asInt throw; runCatching turns that into default.
 */
fun JsonObject.int(key: String, default: Int): Int =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() } ?: default
