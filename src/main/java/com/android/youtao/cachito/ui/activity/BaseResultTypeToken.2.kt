/*
 * Captures BaseResult as a Gson TypeToken so its full type survives erasure.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class BaseResultTypeToken : TypeToken<BaseResult>()
