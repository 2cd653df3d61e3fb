package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.AppRemoteItem

/**
 * One poll of a remote session (DeviceControlViewModel.getRemoteCommand): Success keeps polling,
 * Failure (request failed or session closed) ends it with a message.
 */
sealed class RemoteResult {
    data class Success(val item: AppRemoteItem) : RemoteResult()
    data class Failure(val msg: String) : RemoteResult()
}
