/*
 * Shows the final OTA result on DxOtaActivity's start button and makes the button visible.
 * actionType 0 marks the upgrade complete, and any other value marks it failed.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.visible

/**
 * DX OTA状态Runnable
 */
class DxOtaStatusRunnable(
    private val otaActivity: DxOtaActivity,
    private val actionType: Int
) : Runnable {
    override fun run() {
        when(actionType) {
            0 -> {
                // On success the progress bar is filled to 100, while a failure leaves the
                // progress where it stopped.
                otaActivity.binding.numberProgressBar.progress = 100
                otaActivity.binding.btnStart.text =
                    otaActivity.getString(R.string.ota_upgrade_complete)
                otaActivity.binding.btnStart.visible()
            }
            else -> {
                otaActivity.binding.btnStart.text = otaActivity.getString(R.string.ota_upgrade_failed_short)
                otaActivity.binding.btnStart.visible()
            }
        }
    }
}
