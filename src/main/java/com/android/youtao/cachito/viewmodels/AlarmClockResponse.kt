/*
 * Shows the outcome of a BaseResult request as a toast, with only a generic success or failure
 * string.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class AlarmClockResponse : Response<BaseResult>() {
    override fun fail(msg: String) {
        Toaster.show(App.appContext.getString(R.string.common_operation_failed))
    }

    override fun success(t: BaseResult) {
        // Only code 0 counts as success; any other code shows the failure text even when a
        // response arrived.
        Toaster.show(if (t.code == 0) App.appContext.getString(R.string.common_operation_success) else App.appContext.getString(R.string.common_operation_failed))
    }
}
