/*
 * Shows a toast for each outcome: fail always shows daka_failed, and success picks by the result's
 * code.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class ClockInResponse: Response<BaseResult>() {
    override fun fail(msg: String) {
        Toaster.show(App.appContext.getString(R.string.daka_failed))
    }

    override fun success(t: BaseResult) {
        // Any code of 0 or above shows daka_success, a wider test than clockInPost's check for
        // exactly 0.
        if (t.code >= 0) {
            Toaster.show(App.appContext.getString(R.string.daka_success))
        } else {
            Toaster.show(App.appContext.getString(R.string.daka_failed))
        }
    }
}
