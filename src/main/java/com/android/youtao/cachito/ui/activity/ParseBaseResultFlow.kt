/*
 * Maps each raw body string in a flow to a parsed BaseResult, or null when parsing fails.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<String>.parseBaseResults(typeToken: Type?): Flow<BaseResult?> {
    return map { parseBaseResult(it, typeToken) }
}
