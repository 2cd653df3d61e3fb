/*
 * Gson type token that keeps BindToken's type available for parsing at runtime.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BindToken
import com.google.gson.reflect.TypeToken

internal class BindPhoneActivityBindTokenShopStart1_1 : TypeToken<BindToken>()
