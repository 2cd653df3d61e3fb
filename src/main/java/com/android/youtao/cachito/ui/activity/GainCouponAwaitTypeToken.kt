/*
 * Names a TypeToken subclass so Gson can obtain BaseResult's type.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class GainCouponAwaitTypeToken : TypeToken<BaseResult>()
