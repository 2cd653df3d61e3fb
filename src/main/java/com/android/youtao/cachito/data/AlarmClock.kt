package com.android.youtao.cachito.data

/**
 * Reply of the alarm clock request.
 */
data class AlarmClock(val data: Clock? = null) : BaseResult()
