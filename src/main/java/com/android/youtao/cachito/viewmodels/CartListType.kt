/*
 * Captures the CartListResult type at runtime so Gson knows the decode target.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.CartListResult
import com.google.gson.reflect.TypeToken

class CartListType : TypeToken<CartListResult>()
