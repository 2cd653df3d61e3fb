/*
 * Flow that re-emits each string from the source flow as a result parsed by BannerParser with the
 * given type, or as null.
 */
package com.android.youtao.cachito.viewmodels

import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BannerMapped(
  private val flow: Flow<String>,
  private val type: Type
) : Flow<Any?> {
  override suspend fun collect(collector: FlowCollector<Any?>) {
    flow.collect(BannerParser(collector, type))
  }
}
