/*
 * Turns a flow of JSON strings into UserCount values by routing each string through
 * UserCountMapper.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.UserCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserCountFlow(private val source: Flow<String>) : Flow<UserCount> {
    override suspend fun collect(collector: FlowCollector<UserCount>) {
        source.collect(UserCountMapper(collector))
    }
}
