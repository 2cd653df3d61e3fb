/*
 * Subclassing TypeToken captures BaseResult? as a runtime Type for Gson.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class LoveMeiyisTypeToken : TypeToken<BaseResult?>()
