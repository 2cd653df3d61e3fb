/*
 * Captures the Result type for Gson through a TypeToken subclass.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

class ExitRemoteResultType : TypeToken<Result>()
