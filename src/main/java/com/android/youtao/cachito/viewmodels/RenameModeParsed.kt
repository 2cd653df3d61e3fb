/*
 * Maps each raw reply string to an object of the given type with Gson, emitting one value per
 * upstream item.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

suspend fun <T : BaseResult> renameModeParsed(
    source: Flow<String>,
    type: Type
): Flow<T?> = flow {
    source.collect {
        // Unparseable bodies are passed on as null.
        val result: T? = try {
            // The type argument supplies T's generic form, which erasure hides inside this
            // non-reified function.
            GsonFactory.getSingletonGson().fromJson<T>(it, type)
        } catch (e: Exception) {
            null
        }
        emit(result)
    }
}
