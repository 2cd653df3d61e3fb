/*
 * Posts a JSON body, parses the reply into T and hands the outcome to a Response on the main
 * dispatcher. It counts as success only when the reply parsed and its code is 0. Request errors,
 * unparseable replies and any other code go to fail.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

suspend inline fun <reified T : BaseResult> loadDiyData(
    url: String,
    obj: Any?,
    response: Response<T>
) {
    // The anonymous subclass of the reified T keeps T's full generic type at runtime for Gson.
    val typeToken = object : TypeToken<T>() {}
    renameModeParsed<T>(renameModeFlow(url, obj), typeToken.type)
        .catch {
            it.printStackTrace()
            // A failed request is reported to the collector as a missing result.
            emit(null)
        }
        .collect { result ->

            if (result != null && result.code == 0) {
                withContext(Dispatchers.Main) {
                    response.success(result)
                }
            } else {
                withContext(Dispatchers.Main) {
                    val msg = result?.message.orEmpty()
                    response.fail(msg)
                }
            }
        }
}
