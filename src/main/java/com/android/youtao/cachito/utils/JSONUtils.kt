/*
 * Parses JSON text with Gson into a reified type or a list of it, printing the exception message
 * and returning null when parsing throws.
 */
package com.android.youtao.cachito.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

open class JSONUtils {
    inline fun <reified T> fromJson(json: String): T? {
        try {

            // The anonymous TypeToken subclass keeps T's generic arguments, such as List<String>,
            // available at runtime.
            val type = object : TypeToken<T>() {}.type
            return Gson().fromJson(json, type)

        } catch (e: Exception) {
            println("try exception,${e.message}")
        }
        return null
    }

    inline fun <reified T> fromJson2List(json: String): List<T>? {
        return try {

            val type = object : TypeToken<List<T>>() {}.type
            Gson().fromJson(json, type)

        } catch (e: Exception) {
            println("try exception,${e.message}")
            null
        }

    }
}
