package com.android.youtao.cachito.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The app's shared Gson (HTML characters are written as is).
 */
object GsonUtils {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
