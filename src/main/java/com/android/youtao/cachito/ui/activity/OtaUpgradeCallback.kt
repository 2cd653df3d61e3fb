/*
 * Reflects the update's state in OtaActivity's views: each override writes to textOtaProcess,
 * numberProgressBar or a toast through the activity's binding. The override e also finishes the
 * activity.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.android.youtao.cachito.R
import com.hjq.toast.Toaster
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.orhanobut.logger.Logger
import kotlin.math.roundToInt

class OtaUpgradeCallback(private val activity: OtaActivity) : IUpgradeCallback {

    /**
     * Shows the error message in the status text, formatted into ota_upgrade_failed, and again as
     * a toast.
     */
    override fun a(baseError: BaseError) {
        activity.binding.textOtaProcess.text = activity.getString(
            R.string.ota_upgrade_failed,
            baseError.message
        )
        Toaster.show(baseError.message)
    }

    override fun e() {
        activity.binding.textOtaProcess.text = activity.getString(R.string.ota_upgrade_success)
        Toaster.show(activity.getString(R.string.ota_upgrade_success))
        activity.finish()
    }

    override fun f(progress: Float, type: Int) {
        Logger.e("onProgress", type.toString())
        // Type 0 shows the parsing text; any other type shows the upgrading text.
        if (type == 0) {
            activity.binding.textOtaProcess.text = activity.getString(R.string.ota_parsing_file)
        } else {
            activity.binding.textOtaProcess.text = activity.getString(R.string.ota_upgrading)
        }
        // roundToInt rounds to the nearest integer, so 0.4 gives 0 and leaves the bar untouched,
        // while 0.5 gives 1 and makes it visible with that value.
        val pro = progress.roundToInt()
        if (pro > 0) {
            activity.binding.numberProgressBar.visibility = View.VISIBLE
            activity.binding.numberProgressBar.progress = pro
        }
    }

    override fun h() {
    }


    override fun m() {
        Toaster.show(activity.getString(R.string.ota_start_upgrade))
    }

    /**
     * Only logs; no view or toast changes.
     */
    override fun o(message: String, isNeedRestart: Boolean) {
        Logger.e("onNeedReconnect", "onNeedReconnect")
    }
}
