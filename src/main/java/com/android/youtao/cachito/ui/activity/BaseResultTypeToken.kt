/*
 * Gives Gson the full BaseResult type so it can be passed to fromJson as a Type.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class BaseResultTypeToken : TypeToken<BaseResult>() {
}
