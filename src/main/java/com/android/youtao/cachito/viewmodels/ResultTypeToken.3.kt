/*
 * Captures Result's generic type through a TypeToken subclass for Gson.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<Result>()
