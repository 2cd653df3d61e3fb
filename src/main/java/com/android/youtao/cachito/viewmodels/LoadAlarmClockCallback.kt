/*
 * Adapts a Response<AlarmClock> into updates of a MutableLiveData<Clock> that observers read.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.AlarmClock
import com.android.youtao.cachito.data.Clock
import com.android.youtao.cachito.net.Response

internal class LoadAlarmClockCallback(val liveData: MutableLiveData<Clock>) : Response<AlarmClock>() {
    override fun fail(msg: String) {
        // The failure message is dropped, and posting null tells observers that no clock was
        // loaded.
        liveData.postValue(null)
    }

    override fun success(t: AlarmClock) {
        liveData.postValue(t.data)
    }
}
