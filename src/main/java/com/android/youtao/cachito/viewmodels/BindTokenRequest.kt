package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class BindTokenRequest(
    private val path: String,
    private val body: Any?,
    private val response: Response<*>
) {
    suspend fun execute() {
        val type = BindTokenTypeToken().type

        // Token, account and body are read once here, so the request inside the flow uses these
        // values even if they change later.
        val shopToken = userToken
        val uid = userAccount
        val bodySnapshot = body

        val flow = flow { bindTokenFetch(this, path, shopToken, uid, bodySnapshot) }
            .parseBindTokenFlow<BindTokenTypeToken>(type)
            .catch { bindTokenError(this, it) }

        flow.collect(BindTokenCollector<BindTokenTypeToken>(response))
    }
}
