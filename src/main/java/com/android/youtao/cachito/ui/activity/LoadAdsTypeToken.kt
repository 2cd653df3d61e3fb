package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.Address
import com.google.gson.reflect.TypeToken

/**
 * Keeps Address (the shipping address list reply) as a runtime Type for Gson.
 */
class LoadAdsTypeToken : TypeToken<Address>()
