/*
 * Suspends for the delay in the shared reference, then calls looperRemoteCommand to request the
 * remote state again.
 */
package com.android.youtao.cachito.ui.activity

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun FreeConfigRemoteActivity.delayThenObserveRemote(remoteDelay: Ref.LongRef) {
    delay(remoteDelay.element)
    looperRemoteCommand()
}
