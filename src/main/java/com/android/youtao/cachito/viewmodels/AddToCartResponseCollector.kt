/*
 * Last stage of the add-to-cart pipeline: a decoded reply with code 0 goes to response.success,
 * and anything else goes to response.fail, both on the main dispatcher.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class AddToCartResponseCollector(private val response: Response<Result>) : FlowCollector<BaseResult?> {
    override suspend fun emit(value: BaseResult?) {
        if (value?.code == 0) {
            withContext(Dispatchers.Main) {
                response.success(value as Result)
            }
        } else {
            withContext(Dispatchers.Main) {
                // A null reply, such as one from unparseable JSON, fails with an empty message.
                response.fail(value?.message ?: "")
            }
        }
    }
}
