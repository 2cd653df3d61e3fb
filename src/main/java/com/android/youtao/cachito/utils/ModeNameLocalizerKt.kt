@file:JvmName("ModeNameLocalizerKt")

package com.android.youtao.cachito.utils

import com.android.youtao.cachito.data.CachitoMode

/** 模式名按当前 app 语言本地化。 */
fun CachitoMode.displayName(): String = ModeNameLocalizer.localize(name)
