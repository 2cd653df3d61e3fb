/*
 * Collector placed between a string flow and a downstream collector: it parses each string with
 * Gson into the given type and forwards it.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.hjq.gson.factory.GsonFactory

import java.lang.reflect.Type

import kotlinx.coroutines.flow.FlowCollector

class BannerParser(
  private val collector: FlowCollector<Any?>,
  private val type: Type
) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    val r = try {
      GsonFactory.getSingletonGson().fromJson<BaseResult>(value, type)
    } catch (e: Exception) {
      // Malformed JSON is forwarded as null.
      null
    }
    collector.emit(r)
  }

}
