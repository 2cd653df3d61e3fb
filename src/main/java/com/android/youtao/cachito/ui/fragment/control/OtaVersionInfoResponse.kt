/*
 * Handles the OTA version lookup. On success it stores the server version and download URL on the
 * fragment, then gives the callback the scan status and force-update values. When data is missing
 * or the request fails, it logs and calls the callback with (0, 0).
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.AppInfo
import com.android.youtao.cachito.net.Response
import com.orhanobut.logger.Logger

/**
 * OTA 版本查询回调。
 */
class OtaVersionInfoResponse(
    private val fragment: ControlShikong4Fragment,
    private val callback: OtaVersionCallback
) : Response<Any>() {
    override fun success(t: Any) {
        val appInfo = t as AppInfo
        val data = appInfo.data
        if (data == null) {
            Logger.e("OTA版本信息为空")
            callback.invoke(0, 0)
            return
        }

        val ota_version = data.ota_version
        val ota_file_down_url = data.ota_file_down_url
        val scan_status = data.scan_status
        val force_update = data.force_update

        // These are set before the callback is invoked, so the fragment already holds the new
        // version and URL when the callback runs.
        fragment.pendingValue = ota_version
        fragment.pendingText = ota_file_down_url

        Logger.d("OTA版本信息: serverVersion=${fragment.pendingValue}, downUrl=${fragment.pendingText}, scanStatus=$scan_status, forceUpdate=$force_update")
        callback.invoke(scan_status, force_update)
    }

    override fun fail(msg: String) {
        Logger.e("获取OTA版本信息失败: $msg")
        callback.invoke(0, 0)
    }
}
