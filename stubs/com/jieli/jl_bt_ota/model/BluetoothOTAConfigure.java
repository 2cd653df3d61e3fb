// Stand-in for the unserved JieLi OTA SDK (com.jieli.jl_bt_ota, vendor AAR, not rebuilt): upgrade options, under the SDK's minified field names.
package com.jieli.jl_bt_ota.model;

public class BluetoothOTAConfigure {
    /** Absolute path of the firmware file to upgrade with. */
    public String e;
}
