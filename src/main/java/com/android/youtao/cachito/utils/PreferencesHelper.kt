/*
 * Reads one key from the app's private preference store in a single call, so callers need neither
 * the store name nor a typed getter.
 */
package com.android.youtao.cachito.utils

import android.content.Context

/**
 * Typed reads from the app's SharedPreferences; the default's type picks the getter.
 */
object PreferencesHelper {
    private const val PREFS_NAME = "cachito_prefs"

    @JvmStatic
    fun getKeyValue(context: Context, key: String, defaultValue: Any): Any {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Other defaults, such as a String or a Double 1.5, go through getString with toString()
        // as fallback, so 1.5 comes back as the String "1.5".
        return when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            else -> prefs.getString(key, defaultValue.toString()) ?: defaultValue
        }
    }
}
