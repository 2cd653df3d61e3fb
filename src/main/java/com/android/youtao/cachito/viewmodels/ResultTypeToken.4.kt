package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

/**
 * A subclass keeps the type Result at runtime, so Gson can read it despite type erasure.
 */
class ResultTypeToken : TypeToken<Result>()
