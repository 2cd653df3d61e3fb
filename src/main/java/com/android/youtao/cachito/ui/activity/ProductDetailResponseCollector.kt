/*
 * Delivers each parsed result to the callback on the main dispatcher. Only a non-null result with
 * code 0 counts as success.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ProductDetailResponseCollector(private val ret: Response<Any>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val it = value as BaseResult?
        if (it != null && it.code == 0) {
            withContext(Dispatchers.Main) {
                ret.success(it)
            }
        } else {
            withContext(Dispatchers.Main) {
                // Null results, such as parse failures or caught exceptions, and non-zero codes
                // end up here, with an empty string when there is no message.
                ret.fail(it?.message ?: "")
            }
        }
    }
}
