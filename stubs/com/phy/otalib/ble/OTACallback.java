// Stand-in for the unserved PHY OTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.phy.otalib.ble;

import com.phy.otalib.model.PhyDevice;
import com.phy.otalib.model.PhyLog;
import com.phy.otalib.model.ReadType;

/** Upgrade events of OTACore. */
public interface OTACallback {
    void onDeviceStateChange(int state);

    void onComplete(int code, PhyDevice device);

    /** Progress of the image with the given index, 0-100. */
    void onProgress(int index, int progress);

    void onFailed(int code);

    void onCharacteristicRead(int status, byte[] data, ReadType type);

    void onLogOutput(PhyLog log);
}
