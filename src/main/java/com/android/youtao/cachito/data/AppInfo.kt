package com.android.youtao.cachito.data

/**
 * Reply of the app / firmware version request.
 */
data class AppInfo(var data: AppInfoDetail? = null) : BaseResult()
