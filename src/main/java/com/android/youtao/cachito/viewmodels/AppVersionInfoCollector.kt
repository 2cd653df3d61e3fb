/*
 * Routes each emitted value to exactly one Response call on the main dispatcher: success for code
 * 0, fail otherwise.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class AppVersionInfoCollector<T>(private val response: Response<BaseResult>) : FlowCollector<T> {
  override suspend fun emit(it: T) {
    val res = it as BaseResult?
    if (res != null && res.code == 0) {
      withContext(Dispatchers.Main) {
        response.success(res)
      }
    } else withContext(Dispatchers.Main) {
      // A null result, such as one from a parse error, fails with an empty message.
      response.fail(res?.message ?: "")
    }
  }
}
