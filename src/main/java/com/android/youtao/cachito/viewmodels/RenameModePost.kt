/*
 * Runs one POST as a cold flow. The raw text from SetTopModeRequest and the Result type token go
 * through renameModeParsed, and RenameModePostCollector handles the output.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class RenameModePost<T : BaseResult>(
    private val path: String,
    private val body: Any,
    private val response: Response<T>
) {
    suspend operator fun invoke() {
        val type = SetTopModeType().type
        val flow = flow {
            SetTopModeRequest(path, body)(this)
        }
        renameModeParsed<T>(flow, type)
            .catch { error ->
                RenameModePostError()(this, error)
            }
            .collect(RenameModePostCollector(response))
    }
}
