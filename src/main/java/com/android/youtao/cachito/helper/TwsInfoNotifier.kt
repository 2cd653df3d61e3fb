/*
 * Callable that reports its stored connection and role flags to whichever OTA event listener it is
 * invoked with.
 */
package com.android.youtao.cachito.helper

class TwsInfoNotifier(
    private val connectedFlag: Boolean,
    private val roleFlag: Boolean
) : (ABOtaHelper.OnOtaEventListener) -> Unit {
    override fun invoke(listener: ABOtaHelper.OnOtaEventListener) {
        listener.onReceiveTwsInfo(connectedFlag, roleFlag)
    }
}
