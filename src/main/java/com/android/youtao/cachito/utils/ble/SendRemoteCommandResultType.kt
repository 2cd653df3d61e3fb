/*
 * Another TypeToken subclass that captures the Result type for Gson deserialization.
 */
package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

class SendRemoteCommandResultType : TypeToken<Result>()
