/*
 * Private TypeToken subclass that captures Result as a Gson type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

private class ToShareTypeToken : TypeToken<Result>()
