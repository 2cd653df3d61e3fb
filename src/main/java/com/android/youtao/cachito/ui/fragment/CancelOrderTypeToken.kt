/*
 * Keeps the BaseResult type at runtime so Gson can deserialize into it.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class CancelOrderTypeToken : TypeToken<BaseResult>()
