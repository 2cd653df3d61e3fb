/*
 * Captures the Order type as a Gson TypeToken for deserialization.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.Order
import com.google.gson.reflect.TypeToken

class OrderDataTypeToken : TypeToken<Order>()
