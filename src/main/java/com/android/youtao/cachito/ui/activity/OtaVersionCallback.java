/*
 * Callback run with two Integers during the OTA version check. The first is unboxed and ignored.
 * The check continues only when the second is 1 and the activity's serverVersion is above 0. It
 * then creates an ABOtaHelper with a CheckHj002Listener, stores it on the activity and connects to
 * the stored device. Otherwise it logs and aborts the check.
 */
package com.android.youtao.cachito.ui.activity;

import android.bluetooth.BluetoothDevice;

import com.android.youtao.cachito.helper.ABOtaHelper;
import com.orhanobut.logger.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OtaVersionCallback implements Function2 {
    public final DeviceOtaActivity activity;
    public final BluetoothDevice device;

    public OtaVersionCallback(DeviceOtaActivity deviceOtaActivity, BluetoothDevice bluetoothDevice) {
        this.activity = deviceOtaActivity;
        this.device = bluetoothDevice;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj).intValue();
        int intValue = ((Integer) obj2).intValue();
        DeviceOtaActivity deviceOtaActivity = activity;
        // For example, serverVersion 0, or a second value of 2, aborts the check with a null
        // argument.
        if (deviceOtaActivity.serverVersion <= 0 || intValue != 1) {
            Logger.e("服务器OTA版本信息无效，取消OTA检查");
            deviceOtaActivity.abortCheck(null);
        } else {
            ABOtaHelper otaHelper = new ABOtaHelper(deviceOtaActivity);
            otaHelper.setListener(new DeviceOtaActivity.CheckHj002Listener(deviceOtaActivity));
            // Stored on the activity before connecting, and the connect goes through this field.
            deviceOtaActivity.otaHelper = otaHelper;
            Logger.d("正在连接HJ-002设备以获取固件版本（扫描继续运行）...", new Object[0]);
            ABOtaHelper otaHelper2 = deviceOtaActivity.otaHelper;
            if (otaHelper2 != null) {
                otaHelper2.connect(device);
            }
        }
        return Unit.INSTANCE;
    }
}
