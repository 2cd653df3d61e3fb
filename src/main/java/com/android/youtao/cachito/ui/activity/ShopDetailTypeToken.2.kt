/*
 * Captures ShopDetail as a full generic Type for reflection-based deserialization.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.ShopDetail
import com.google.gson.reflect.TypeToken

class ShopDetailTypeToken : TypeToken<ShopDetail>()
