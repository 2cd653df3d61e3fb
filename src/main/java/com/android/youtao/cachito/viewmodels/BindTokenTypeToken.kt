/*
 * Captures the BindToken Type for Gson, read through its type property.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BindToken
import com.google.gson.reflect.TypeToken

class BindTokenTypeToken : TypeToken<BindToken>()
