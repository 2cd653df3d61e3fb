/*
 * Supplies BaseResult as a Gson TypeToken type for deserialization calls.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class ClockInResultTypeToken : TypeToken<BaseResult>()
