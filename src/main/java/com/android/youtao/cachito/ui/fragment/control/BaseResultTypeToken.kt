/*
 * Captures the BaseResult type for Gson through a TypeToken subclass.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class BaseResultTypeToken : TypeToken<BaseResult>()
