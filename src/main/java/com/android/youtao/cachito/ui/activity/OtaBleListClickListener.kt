/*
 * Handles the OtaBleListActivity buttons, selected by action code: upgrade, sync/confirm, and any
 * other code, which rescans.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.android.youtao.cachito.R
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog

/**OtaBleListActivity的按钮点击事件*/
class OtaBleListClickListener(
    private val activity: OtaBleListActivity,
    private val action: Int
) : android.view.View.OnClickListener {
    companion object {
        /**点击更新按钮*/
        const val UPGRADE =0
        /**确认设备，否则关闭页面*/
        const val SYNC_BTN = 1

    }

    override fun onClick(v: View?) {
        when(action){
            UPGRADE->{
                // When an update is needed, all BLE links are dropped and ActivityRunnable with
                // code 3 is posted 500 ms later, so it runs after the disconnect has been issued.
                // Otherwise the user is told the firmware is already current.
                if(activity.needOta){
                    activity.ble!!.disconnectAll()
                    Handler().postDelayed(ActivityRunnable(activity,3),500)
                }else{
                    Toaster.show(activity.getString(R.string.ota_already_latest))
                }
            }
            SYNC_BTN->{
                // The confirm dialog, whose OK button uses DialogButtonClickListener code 7,
                // appears only for type 1 with a non-empty deviceName.
                if (activity.type == 1 && !TextUtils.isEmpty(activity.deviceName)){
                    MessageDialog.show(
                        activity.getString(R.string.common_tips),
                        activity.getString(R.string.ota_ble_confirm_device),
                        activity.getString(R.string.common_confirm),
                        activity.getString(R.string.common_cancel)
                    ).setOkButton(DialogButtonClickListener(activity,7))
                }else{
                    activity.finish()
                }
            }
            else->{
                // 重新扫描
                activity.scanBle()
            }
        }
    }
}
