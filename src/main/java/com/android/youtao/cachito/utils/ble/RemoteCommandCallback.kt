/*
 * Handles a remote command's result: success is ignored, and any failure shows the
 * remote_closed_or_exited string as a toast.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import dev.utils.app.ResourceUtils

class RemoteCommandCallback(): Response<Result>() {
    override fun success(t: Result) {
    }

    /**
     * The msg text is not shown, so every failure gives the same toast.
     */
    override fun fail(msg: String) {
        Toaster.show(ResourceUtils.getString(R.string.remote_closed_or_exited))
    }
}
