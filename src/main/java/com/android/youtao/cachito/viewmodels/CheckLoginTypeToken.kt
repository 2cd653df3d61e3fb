/*
 * Gives Gson the runtime generic type Result by subclassing TypeToken.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

internal class CheckLoginTypeToken : TypeToken<Result>()
