/*
 * Gives Gson the Integral type as a reflective Type for deserialization.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.Integral
import com.google.gson.reflect.TypeToken

class IntegralTypeToken : TypeToken<Integral>()
