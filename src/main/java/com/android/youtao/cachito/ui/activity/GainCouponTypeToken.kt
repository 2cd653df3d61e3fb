package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the generic BaseResult type available at runtime for Gson.
 */
internal class GainCouponTypeToken :
	TypeToken<BaseResult>()
