/*
 * Reacts to the pin request's outcome with toasts, and on success broadcasts the pinned flag over
 * EventBus.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

internal class SetTopModeResponse(
    private val pinned: Boolean
) : Response<Result>() {
    override fun fail(msg: String) {
        Toaster.show(
            msg.ifEmpty {
                App.appContext.getString(
                    R.string.discovery_pin_failed
                )
            }
        )
    }

    override fun success(t: Result) {
        // Subscribers receive a MessageEvent with code 100 whose obj is the pinned flag, posted
        // before the success toast is shown.
        EventBus.getDefault().post(
            MessageEvent(
                100
            ).apply {
                obj = pinned
            }
        )
        Toaster.show(App.appContext.getString(R.string.discovery_pin_success))
    }
}
