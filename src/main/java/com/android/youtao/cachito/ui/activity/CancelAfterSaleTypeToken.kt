/*
 * A TypeToken subclass that captures BaseResult as a reflective Type for Gson decoding.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class CancelAfterSaleTypeToken : TypeToken<BaseResult>()
