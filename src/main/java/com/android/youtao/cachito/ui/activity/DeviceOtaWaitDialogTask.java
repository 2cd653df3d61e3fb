/*
 * Shows or updates the OTA wait dialog. Branch 0 shows a new WaitDialog and stores it on the
 * activity if none is stored. If one is stored, it posts branch 1 to the root view, and that run
 * changes only the message text. Both branches do nothing once the activity is finishing.
 */
package com.android.youtao.cachito.ui.activity;

import com.android.youtao.cachito.databinding.ActivityDeviceOtaBinding;
import com.kongzue.dialogx.dialogs.WaitDialog;

public final class DeviceOtaWaitDialogTask implements Runnable {
    public final int branch;
    public final DeviceOtaActivity activity;
    public final String message;

    public DeviceOtaWaitDialogTask(DeviceOtaActivity deviceOtaActivity, String str, int i) {
        this.branch = i;
        this.activity = deviceOtaActivity;
        this.message = str;
    }

    @Override
    public final void run() {
        String msg = message;
        switch (branch) {
            case 0:
                DeviceOtaActivity deviceOtaActivity = activity;
                int i = DeviceOtaActivity.DEFAULT_STATUS;
                if (deviceOtaActivity.isFinishing()) {
                    return;
                }
                // When a dialog already exists, the text update is posted as branch 1 rather than
                // run at once.
                if (deviceOtaActivity.waitDialog == null) {
                    // The shown dialog is stored so later calls and DeviceOtaResultTask can find
                    // and dismiss it.
                    deviceOtaActivity.waitDialog = WaitDialog.show(msg);
                    return;
                } else {
                    ((ActivityDeviceOtaBinding) deviceOtaActivity.getBinding()).getRoot().post(new DeviceOtaWaitDialogTask(deviceOtaActivity, msg, 1));
                    return;
                }
            default:
                DeviceOtaActivity deviceOtaActivity2 = activity;
                int i2 = DeviceOtaActivity.DEFAULT_STATUS;
                // Checked again at run time, because DeviceOtaResultTask may have cleared the
                // field after the post.
                if (deviceOtaActivity2.isFinishing() || deviceOtaActivity2.waitDialog == null) {
                    return;
                }
                // This static call acts on DialogX's current wait dialog, not on the stored
                // instance.
                WaitDialog.setMessage(msg);
                return;
        }
    }
}
