package com.android.youtao.cachito.data

/**
 * Reply of the remote info request.
 */
data class AppRemote(val data: AppRemoteItem? = null) : BaseResult()
