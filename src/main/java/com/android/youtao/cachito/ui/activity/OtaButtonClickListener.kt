/*
 * Handles the OtaActivity buttons. When scanning or downloadComplete is set, the confirm button
 * starts the OTA upgrade from a local firmware file. When neither is set, it shows an initializing
 * dialog and retries the Bluetooth connection. Any other action code closes the screen.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Environment
import android.view.View
import com.android.youtao.cachito.R
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import java.io.File

/**OtaActivity按钮点击事件*/
class OtaButtonClickListener(
    private val activity: OtaActivity,
    private val action: Int
) : android.view.View.OnClickListener {
    companion object {
        /**立即更新按钮*/
        const val CONFIRM_BTN = 0
    }

    override fun onClick(v: View?) {
        when (action) {
            CONFIRM_BTN -> {
                if (activity.scanning || activity.downloadComplete) {
                    // The firmware path is Download/ota.ufw under the app-specific external files
                    // directory. That absolute path is assigned on the otaManager's
                    // bluetoothOption before startOTA reports through OtaUpgradeCallback.
                    val s = Environment.DIRECTORY_DOWNLOADS + "/ota.ufw"
                    val assetPath = File(activity.getExternalFilesDir(null), s).absolutePath
                    Logger.e("path", assetPath)
                    val bluetoothOption = activity.otaManager!!.bluetoothOption
                    bluetoothOption.e = assetPath
                    activity.otaManager!!.startOTA(OtaUpgradeCallback(activity))
                } else {
                    activity.progressDialog!!.setTitle(activity.getString(R.string.ota_initializing))
                    activity.progressDialog!!.show()
                    activity.connectBleDevice2()
                    Toaster.show(activity.getString(R.string.ota_bluetooth_not_connected))
                }
            }
            else -> {
                activity.finish()
            }
        }
    }
}
