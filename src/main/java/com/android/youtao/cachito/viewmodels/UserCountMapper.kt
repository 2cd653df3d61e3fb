/*
 * Parses each incoming JSON string into a UserCount with the shared Gson and forwards it
 * downstream.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Count
import com.android.youtao.cachito.data.UserCount
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.flow.FlowCollector

class UserCountMapper(private val collector: FlowCollector<UserCount>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON yields a count of "0" instead of ending the flow.
        val user = try {
            GsonFactory.getSingletonGson()
                .fromJson<UserCount>(value, object : TypeToken<UserCount>() {}.type)
        } catch (e: Exception) {
            UserCount(Count("0"))
        }
        // Kept outside the try, so downstream exceptions propagate.
        collector.emit(user)
    }
}
