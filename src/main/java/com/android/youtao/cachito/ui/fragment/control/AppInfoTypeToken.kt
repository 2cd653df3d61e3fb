package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.AppInfo
import com.google.gson.reflect.TypeToken

/**
 * AppInfo 类型令牌定义
 */
class AppInfoTypeToken : TypeToken<AppInfo>()
