/*
 * Captures the nullable Result type at runtime for Gson decoding.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

internal class SendResultTypeToken : TypeToken<Result?>()
