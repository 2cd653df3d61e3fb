/*
 * Gson type token that carries the BaseResult type for JSON parsing.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class AffirmOrderTypeToken: TypeToken<BaseResult>() {
}
