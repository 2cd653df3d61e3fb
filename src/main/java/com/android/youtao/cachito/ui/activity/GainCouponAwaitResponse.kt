/*
 * Resumes an awaiting coroutine with true from success or false from fail, turning the callback
 * into a plain outcome.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.CancellableContinuation

class GainCouponAwaitResponse(private val continuation: CancellableContinuation<Boolean>) :
    Response<BaseResult>() {
    override fun success(t: BaseResult) {
        // The empty lambda is the cancellation handler, so nothing is released on cancellation.
        continuation.resume(true) {

        }
    }

    override fun fail(msg: String) {
        continuation.resume(false) {

        }
    }
}
