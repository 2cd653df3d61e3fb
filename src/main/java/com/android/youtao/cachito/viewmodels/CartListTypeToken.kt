/*
 * Subclassing TypeToken keeps CartListResult as a runtime Type that Gson can read.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.CartListResult
import com.google.gson.reflect.TypeToken

class CartListTypeToken: TypeToken<CartListResult>() {
}
