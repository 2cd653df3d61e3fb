/*
 * Gson TypeToken subclass that captures BaseResult as the deserialization type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

internal class SendRemoteCommandTypeToken : TypeToken<BaseResult>(){
}
