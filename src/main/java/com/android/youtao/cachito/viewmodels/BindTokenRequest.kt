/*
 * Runs one bind request as a cold flow. Its body is produced by bindFlowBody from the path, the
 * current user token and account, and the body. It is passed through parseBaseResults with the
 * BindTokenTypeToken type, with errors routed to onBindError. BindTokenCollector then collects it,
 * so every result reaches the response.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.activity.bindFlowBody
import com.android.youtao.cachito.ui.activity.onBindError
import com.android.youtao.cachito.ui.activity.parseBaseResults
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class BindTokenRequest(
    private val path: String,
    private val body: Any,
    private val response: Response<BindToken>
) {
    suspend fun execute() {
        val type = BindTokenTypeToken().type

        // Token and account are read once, before the flow is built, so the request uses the
        // values current when execute begins.
        val shopToken = userToken
        val uid = userAccount
        val bodySnapshot = body

        val flow = flow { bindFlowBody(this, path, shopToken, uid, bodySnapshot) }
            .parseBaseResults(type)
            .catch { onBindError(this, it) }

        // Collecting starts the request, and execute suspends until the flow completes.
        flow.collect(BindTokenCollector<BindTokenTypeToken>(response))
    }
}
