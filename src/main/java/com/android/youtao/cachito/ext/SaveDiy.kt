package com.android.youtao.cachito.ext

/**
 * Body of /user/addLoveBaseCommands: adds mode [modeId] of device [deviceId] to the favourites of
 * user [userId].
 */
data class SaveDiy(
    val deviceId: Int,
    val userId: String,
    val modeId: Int
)
