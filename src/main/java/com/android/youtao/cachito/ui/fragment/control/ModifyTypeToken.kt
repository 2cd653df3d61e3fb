/*
 * A Gson TypeToken subclass whose generic supertype records BaseResult for deserialization.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class ModifyTypeToken : TypeToken<BaseResult>()
