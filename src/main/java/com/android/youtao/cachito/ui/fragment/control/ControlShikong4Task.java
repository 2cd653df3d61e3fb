/*
 * Deferred task on a ControlShikong4Fragment, chosen by action: 0 selects tab 0 with the false
 * flag, 1 starts a BLE scan, and any other value finishes an OTA update.
 */
package com.android.youtao.cachito.ui.fragment.control;

import com.android.youtao.cachito.R;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

public final class ControlShikong4Task implements Runnable {
    public final int action;
    public final ControlShikong4Fragment fragment;

    public ControlShikong4Task(ControlShikong4Fragment controlShikong4Fragment, int i) {
        this.action = i;
        this.fragment = controlShikong4Fragment;
    }

    @Override
    public final void run() {
        ControlShikong4Fragment controlShikong4Fragment = this.fragment;
        switch (this.action) {
            case 0:
                ControlShikong4Fragment.Companion companion = ControlShikong4Fragment.Companion;
                controlShikong4Fragment.setCurrentTab(0, false);
                return;
            case 1:
                ControlShikong4Fragment.Companion companion2 = ControlShikong4Fragment.Companion;
                controlShikong4Fragment.startBleScan();
                return;
            default:
                ControlShikong4Fragment.Companion companion3 = ControlShikong4Fragment.Companion;
                // The OTA dialog is dismissed before the success tip appears. The last detected
                // value is then reset to 0 before scanning restarts, if permitted.
                controlShikong4Fragment.dismissOtaDialog();
                TipDialog.show(controlShikong4Fragment.getString(R.string.control_ota_success), WaitDialog.TYPE.SUCCESS);
                controlShikong4Fragment.setLastDetectedValue(0);
                controlShikong4Fragment.restartScanIfPermitted();
                return;
        }
    }
}
