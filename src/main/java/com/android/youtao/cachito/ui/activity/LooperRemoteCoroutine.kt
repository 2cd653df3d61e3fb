/*
 * Waits delayMs milliseconds, then polls again through observeRemoteResult.
 */
package com.android.youtao.cachito.ui.activity

import kotlinx.coroutines.delay

suspend fun RemoteActivity.looperRemoteCoroutine(delayMs: Long) {
    delay(delayMs)
    observeRemoteResult()
}
