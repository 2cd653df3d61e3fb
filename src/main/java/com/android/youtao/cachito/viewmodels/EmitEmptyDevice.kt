/*
 * Emits a Device with an empty list in place of the given throwable, which is not used.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Device

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Device?>.emitEmptyDevice(e: Throwable) {
    val empty = Device(emptyList())
    emit(empty)
}
