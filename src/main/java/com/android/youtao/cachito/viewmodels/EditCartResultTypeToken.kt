/*
 * Declares a Gson type token for parsing a response into Result.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

class EditCartResultTypeToken : TypeToken<Result>()
