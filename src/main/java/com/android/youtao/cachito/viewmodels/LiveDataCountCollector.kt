/*
 * Pushes each count from a UserCount flow into a string LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.UserCount
import kotlinx.coroutines.flow.FlowCollector

class LiveDataCountCollector(private val liveData: MutableLiveData<String>) : FlowCollector<UserCount> {
    override suspend fun emit(value: UserCount) {
        // postValue works from any thread; a missing data or count posts "0".
        liveData.postValue(value.data?.count?:"0")
    }
}
