/*
 * Handles the reply to an exit request: success and failure both end in the same release of remote
 * resources.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

/**
 * 退出远程请求的回调。
 *
 * 成功/失败时统一释放远程资源，但仅当 token 与当前 sessionToken 一致时释放。
 */
class ExitRemoteCallback(private val token: Int) : Response<Result>() {
    override fun success(remote: Result) {
        // If sessionToken has changed since this callback was built, the release is skipped.
        if (token == BleAdvertiserHelper.sessionToken) {
            BleAdvertiserHelper.releaseRemoteResources()
        }
    }

    override fun fail(msg: String) {
        if (token == BleAdvertiserHelper.sessionToken) {
            BleAdvertiserHelper.releaseRemoteResources()
        }
    }
}
