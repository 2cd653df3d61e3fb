/*
 * Captures the Result? type for Gson, because generic types are erased at runtime.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

internal class DeleteCartTypeToken : TypeToken<Result?>()
