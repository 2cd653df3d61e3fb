/*
 * Supplies BaseResult as a Gson TypeToken subclass for deserialization.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class ModifyTypeToken : TypeToken<BaseResult>()
