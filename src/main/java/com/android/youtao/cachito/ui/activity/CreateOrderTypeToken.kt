package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.CreateOrder
import com.google.gson.reflect.TypeToken

/**
 * Keeps CreateOrder as a runtime Type for Gson (postShopRequest).
 */
class CreateOrderTypeToken : TypeToken<CreateOrder>()
