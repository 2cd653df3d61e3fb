/*
 * Captures the BaseResult type so Gson can deserialize responses by Type.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class LoveMeiyisTypeToken : TypeToken<BaseResult>()
