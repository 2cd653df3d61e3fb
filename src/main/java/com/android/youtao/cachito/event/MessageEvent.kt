package com.android.youtao.cachito.event

import org.greenrobot.eventbus.EventBus

/**
 * EventBus message. eventId says what happened (for example 100: the DIY / favourite modes
 * changed, 300: stop all output, 1000: reload the order list); obj carries an optional value.
 */
class MessageEvent(val eventId: Int) {
    var obj: Any? = null

    /**
     * Posts this event on the default EventBus.
     */
    fun sendEventMsg() {
        EventBus.getDefault().post(this)
    }
}
