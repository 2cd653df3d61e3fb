/*
 * Decodes each string from the source flow with the shared Gson and the given Type, emitting null
 * instead of throwing when decoding fails.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun <T : BaseResult> parseModifyResult(
    source: Flow<String>,
    type: Type,
): Flow<T?> = flow {
    source.collect { s ->
        emit(
            try {
                GsonFactory.getSingletonGson().fromJson<T>(s, type)
            } catch (e: Exception) {
                null
            }
        )
    }
}
