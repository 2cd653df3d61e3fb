/*
 * Feeds a Response outcome into LiveData: a failure posts null, and a success posts the data field
 * of the AppInfo result.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData

import com.android.youtao.cachito.data.AppInfo
import com.android.youtao.cachito.data.AppInfoDetail
import com.android.youtao.cachito.net.Response

class AppVersionInfoCallback(private val data: MutableLiveData<AppInfoDetail>) : Response<Any>() {
  override fun fail(msg: String) {
    // postValue lets this run from a background thread.
    data.postValue(null)
  }

  override fun success(t: Any) {
    val r = t as AppInfo
    data.postValue(r.data)
  }

}
