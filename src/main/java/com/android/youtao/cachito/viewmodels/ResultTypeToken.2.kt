/*
 * A concrete TypeToken for Result keeps its type available despite erasure.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<Result>()
