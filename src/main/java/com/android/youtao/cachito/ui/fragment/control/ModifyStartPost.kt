/*
 * Posts a request body for a user through CsGO and parses the returned string into a Result with
 * Gson. The parsed Result is handed to ModifyStartPostCollector, which reports it to the given
 * Response on the main thread.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun modifyStartPost(userId: String, requestBody: Any?, response: Response<Result>){
        val type: Type = object : TypeToken<Result>() {}.type
        flow {
            emit(CsGO.post(userId, requestBody))
        }.map<String, Result?> { Gson().fromJson(it, type) }
            .catch { emit(null) }
            .collect(ModifyStartPostCollector(response))
    }
