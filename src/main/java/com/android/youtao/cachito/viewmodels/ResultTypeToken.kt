package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Result as the reified type that Gson reads through getType.
 */
internal class ResultTypeToken : TypeToken<Result>()
