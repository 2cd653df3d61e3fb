/*
 * Starts a request to /user/modifyBaseCommands that carries the base id and name, launched on the
 * IO dispatcher inside the caller's scope.
 */
package com.android.youtao.cachito.viewmodels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RenameModeLambda(
    private val baseId: Int,
    private val name: String,
    private val top: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val params = mutableMapOf(
            "loveBaseId" to baseId,
            "loveName" to name
        )
        val response = RenameModeResponse(top)
        // invoke returns as soon as the job is launched and does not wait for the request or its
        // callbacks.
        scope.launch(Dispatchers.IO) {
            RenameModePost(
                "/user/modifyBaseCommands",
                params,
                response
            )()
        }
    }
}
