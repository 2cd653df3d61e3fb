/*
 * Gson type token that makes the decoder parse add-to-cart replies as Result.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

class AddToCartResultType : TypeToken<Result>()
