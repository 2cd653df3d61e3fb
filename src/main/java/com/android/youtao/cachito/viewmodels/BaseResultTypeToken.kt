/*
 * Subclassing TypeToken captures the BaseResult type for Gson deserialization.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class BaseResultTypeToken: TypeToken<BaseResult>()
