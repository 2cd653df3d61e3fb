package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

// Any upstream failure is logged and turned into a null result.
fun Flow<BaseResult?>.catchShopError(): Flow<BaseResult?> {
    // Catches only upstream failures; exceptions thrown inside the collector still propagate.
    return catch { throwable ->
        throwable.printStackTrace()
        emit(null)
    }
}
