/*
 * Turns any upstream exception into a printed stack trace and one null emission, so collectors
 * never see the exception.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

internal fun Flow<BaseResult?>.launchRemoteError(): Flow<BaseResult?> =
    this.catch {
        it.printStackTrace()
        emit(null)
    }
