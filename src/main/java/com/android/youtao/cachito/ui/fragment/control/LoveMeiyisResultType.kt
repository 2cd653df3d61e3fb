/*
 * Captures Result as a reflective Type for Gson deserialization.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

internal class LoveMeiyisResultType : TypeToken<Result>()
