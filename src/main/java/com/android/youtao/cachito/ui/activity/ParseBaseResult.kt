package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type

// Yields null when the body cannot be parsed into the given type.
fun parseBaseResult(responseBody: String, typeToken: Type?): BaseResult? {
    return try {
        // An empty body also gives null, without an exception.
        GsonFactory.getSingletonGson().fromJson(responseBody, typeToken)
    } catch (e: Exception) {
        null
    }
}
