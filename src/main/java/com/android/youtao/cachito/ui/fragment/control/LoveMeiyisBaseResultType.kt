package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

/** Type descriptor for decoding [BaseResult]. */
class LoveMeiyisBaseResultType : TypeToken<BaseResult>()
