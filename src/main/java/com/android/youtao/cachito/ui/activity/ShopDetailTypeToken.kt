package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.ShopDetail
import com.google.gson.reflect.TypeToken

/**
 * 商品详情
 */
class ShopDetailTypeToken:TypeToken<ShopDetail>()
