// Stand-in for the unserved JieLi OTA SDK (com.jieli.jl_bt_ota, vendor AAR, not rebuilt). The vendor's
// upgrade protocol is not part of this build: startOTA() checks the device link and reads the firmware
// file, then reports through IUpgradeCallback.a(BaseError) that it cannot perform the upgrade.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.thread.ReadFileThread;
import com.jieli.jl_bt_ota.util.JL_Log;

/**
 * Base of the app's OTA manager. The subclass supplies the device link (connected device, writes)
 * and feeds connection changes and received data back in.
 */
public abstract class BluetoothOTAManager {
    private static final String TAG = "BluetoothOTAManager";

    protected final Context context;
    private final BluetoothOTAConfigure bluetoothOption = new BluetoothOTAConfigure();
    private IUpgradeCallback upgradeCallback;
    private ReadFileThread readFileThread;

    protected BluetoothOTAManager(Context context) {
        this.context = context;
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return bluetoothOption;
    }

    /** The device the upgrade goes to, or null when none is connected. */
    public abstract BluetoothDevice getConnectedDevice();

    /** Sends one protocol packet to the device. */
    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    /** The subclass reports link changes here (status 1 = connected, 0 = disconnected). */
    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        JL_Log.i(TAG, "device " + (device != null ? device.getAddress() : null) + " status " + status);
        if (status == 0 && upgradeCallback != null) {
            fail(new BaseError(BaseError.ERR_DEVICE_NOT_CONNECTED, "device disconnected"));
        }
    }

    /** The subclass hands received protocol packets here. */
    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
        JL_Log.d(TAG, "received " + (data != null ? data.length : 0) + " bytes");
    }

    public void startOTA(IUpgradeCallback callback) {
        if (upgradeCallback != null) {
            callback.a(new BaseError(BaseError.ERR_OTA_IN_PROGRESS, "an upgrade is already running"));
            return;
        }
        if (getConnectedDevice() == null) {
            callback.a(new BaseError(BaseError.ERR_DEVICE_NOT_CONNECTED, "device not connected"));
            return;
        }
        upgradeCallback = callback;
        readFileThread = new ReadFileThread(bluetoothOption.e, new ReadFileThread.OnReadFileCallback() {
            @Override
            public void a(BaseError error) {
                fail(error);
            }

            @Override
            public void onSuccess(byte[] data) {
                JL_Log.i(TAG, "firmware read, " + data.length + " bytes");
                fail(new BaseError(BaseError.ERR_OTA_NOT_SUPPORTED,
                        "JieLi OTA is not available in this build"));
            }
        });
        readFileThread.start();
    }

    public void cancelOTA() {
        IUpgradeCallback callback = upgradeCallback;
        stopReading();
        if (callback != null) callback.h();
    }

    public void release() {
        stopReading();
    }

    private void fail(BaseError error) {
        IUpgradeCallback callback = upgradeCallback;
        stopReading();
        if (callback != null) callback.a(error);
    }

    private void stopReading() {
        upgradeCallback = null;
        if (readFileThread != null) {
            readFileThread.c = null;
            readFileThread = null;
        }
    }
}
