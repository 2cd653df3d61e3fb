/*
 * Captures the generic Result type at runtime so Gson can decode into it.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

class CheckCartGoodsType : TypeToken<Result>()
