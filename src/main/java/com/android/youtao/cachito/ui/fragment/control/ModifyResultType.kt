package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

// 声明一个类型 Token 类，为后续反序列化为 Result 指定泛型类型
class ModifyResultType : TypeToken<Result>()
