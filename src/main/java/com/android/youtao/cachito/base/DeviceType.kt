/*
 * Names the integer device type codes in one object so they can be compared by name rather than by
 * bare numbers. Each code is distinct, so a code maps back to at most one name.
 */
package com.android.youtao.cachito.base

object DeviceType {
    const val TYPE_MB_MINI = 25
    const val TYPE_MB_PRO = 26
    const val TYPE_TOUHUAN_MINI = 33
    const val TYPE_DIANCHAOBI = 32
    const val TYPE_DIANCHAOBI_PRO = 42
    const val TYPE_TOUHUAN = 15
    const val TYPE_TOUHUAN_XUEGAO = 23
    const val TYPE_TOUHUAN_PRO = 36
    const val TYPE_XUEGAO2 = 24
    const val TYPE_DAXIU = 14
    const val TYPE_SHIKONG2 = 22
    const val TYPE_SHIKONG25 = 34
    const val TYPE_SHIKONG3 = 35
    const val TYPE_SHIKONG35 = 41
    const val TYPE_SHIKONG4 = 38
    const val TYPE_CAMERA_DETECTION = 123
    const val TYPE_MAOZHUA2 = 13
    const val TYPE_SUIXINPEI = 111
    const val TYPE_TOUHUAN_PRO_NEW = 47
}
