/*
 * Runnable for two OTA outcomes, chosen by branch. Branch 0 closes the OTA-check wait dialog and
 * clears the activity's reference to it. Any other branch closes the progress dialog, shows a
 * success tip and resets the activity's OTA state.
 */
package com.android.youtao.cachito.ui.activity;

import com.android.youtao.cachito.R;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.orhanobut.logger.Logger;

public final class DeviceOtaResultTask implements Runnable {
    public final int branch;
    public final DeviceOtaActivity activity;

    public DeviceOtaResultTask(DeviceOtaActivity deviceOtaActivity, int i) {
        this.branch = i;
        this.activity = deviceOtaActivity;
    }

    @Override
    public final void run() {
        DeviceOtaActivity deviceOtaActivity = activity;
        switch (branch) {
            case 0:
                int i = DeviceOtaActivity.DEFAULT_STATUS;
                try {
                    // Both the stored instance and DialogX's current WaitDialog are dismissed. An
                    // exception from either is only logged.
                    WaitDialog instance = deviceOtaActivity.waitDialog;
                    if (instance != null) {
                        instance.doDismiss();
                    }
                    WaitDialog.dismiss();
                } catch (Exception e) {
                    Logger.e("关闭OTA检查加载框失败: " + e.getMessage());
                }
                // Cleared even after a failed dismiss, so DeviceOtaWaitDialogTask branch 0 shows a
                // new dialog next time instead of only changing the text.
                deviceOtaActivity.waitDialog = null;
                return;
            default:
                int i2 = DeviceOtaActivity.DEFAULT_STATUS;
                deviceOtaActivity.dismissProgressDialog();
                TipDialog.show(deviceOtaActivity.getString(R.string.control_ota_success), WaitDialog.TYPE.SUCCESS);
                // The state is reset after the tip is shown.
                deviceOtaActivity.resetOtaState();
                return;
        }
    }
}
