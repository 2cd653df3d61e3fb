/*
 * Parses each response string with the shared singleton Gson, using the supplied reflected type so
 * the caller chooses which BaseResult shape is built.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Unparsable replies become null instead of failing the flow.
internal fun Flow<String>.mapToBaseResult(type: Type): Flow<BaseResult?> =
    this.map {
        try {
            GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
        } catch (e: Exception) {
            null
        }
    }
