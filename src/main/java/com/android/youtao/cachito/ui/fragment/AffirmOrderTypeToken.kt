/*
 * Captures the BaseResult type for Gson parsing through its type property.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class AffirmOrderTypeToken : TypeToken<BaseResult>()
