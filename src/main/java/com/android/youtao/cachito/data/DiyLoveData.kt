package com.android.youtao.cachito.data

/**
 * Reply of /user/myLoveBaseCommands: the user's collected and custom modes.
 */
data class DiyLoveData(val data: MutableList<DiyItem>? = null) : BaseResult()
