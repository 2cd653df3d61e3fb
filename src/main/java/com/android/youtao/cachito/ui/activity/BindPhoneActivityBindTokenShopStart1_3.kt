/*
 * Maps each JSON string in a flow to a BindToken, turning parse failures into null items rather
 * than errors.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BindToken
import com.hjq.gson.factory.GsonFactory
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun BindPhoneActivityBindTokenShopStart1_3(
    flow: Flow<String>,
    type: Type
): Flow<BindToken?> = flow.map { json ->
    try {
        GsonFactory.getSingletonGson().fromJson<BindToken>(json, type)
    } catch (e: Exception) {
        null
    }
}
