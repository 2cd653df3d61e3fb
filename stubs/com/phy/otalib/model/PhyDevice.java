// Stand-in for the unserved PHY OTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.phy.otalib.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/** A scanned device to upgrade. */
public class PhyDevice {

    private final BluetoothDevice device;
    private final String realName;

    @SuppressLint("MissingPermission")
    public PhyDevice(ScanResult result) {
        this.device = result.getDevice();
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        this.realName = name != null ? name : device.getName();
    }

    /** The advertised name (or the device's cached name). */
    public String getRealName() {
        return realName;
    }
}
