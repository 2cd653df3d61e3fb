package com.android.youtao.cachito.ui.fragment.garvivio

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

/**
 * 保存DIY模式结果类型
 */
class SaveDiyResultType: TypeToken<BaseResult>()
