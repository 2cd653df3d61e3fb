/*
 * Prints the throwable's stack trace, then emits null in its place.
 */
package com.android.youtao.cachito.viewmodels

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.bannerError(it: Throwable) {
  it.printStackTrace()
  emit(null)
}
