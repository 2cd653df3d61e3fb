/*
 * Holds app-wide constants: resource-backed URLs, BLE name strings, request codes and action
 * strings.
 */
package com.android.youtao.cachito.base

import com.android.youtao.cachito.R
import dev.utils.app.ResourceUtils

object Constants {
    /**
     * Each getter reads the string resource on every call, so the result follows the current
     * language.
     */
    fun getURL_USER_AGREEMENT(): String {
        return ResourceUtils.getString(R.string.url_user_agreement)
    }

    fun getURL_USER_PRIVACY(): String {
        return ResourceUtils.getString(R.string.url_privacy_policy)
    }

    fun getURL_MEMBER_DES(): String {
        return ResourceUtils.getString(R.string.url_member_des)
    }


    // BLE 设备名称过滤
    const val BLE_MB_FILTER = "MB08"
    /**
     * BLE_MB_FILTER and this constant hold the same string, so the filter matches the Pro name.
     */
    const val BLE_MB_MINI_NAME_INDEX = "MB06"
    const val BLE_MB_PRO_NAME_INDEX = "MB08"

    const val BLE_MB_CENTER = "MB-CENTER"

    /**
     * The two request codes and the two action strings differ, which keeps the play and stop paths
     * distinct.
     */
    const val REQUEST_CODE_PLAY: Int = 3333
    const val REQUEST_CODE_STOP: Int = 3334
    const val ACTION_PLAY: String = "action_play"
    const val ACTION_STOP: String = "action_stop"

}
