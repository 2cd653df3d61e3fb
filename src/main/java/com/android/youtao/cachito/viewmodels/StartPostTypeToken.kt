package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken records Result as the type that Gson parses a plain post reply into.
 */
internal class StartPostTypeToken : TypeToken<Result>()
