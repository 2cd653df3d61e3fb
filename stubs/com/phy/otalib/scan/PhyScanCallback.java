// Stand-in for the unserved PHY OTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.phy.otalib.scan;

import android.bluetooth.le.ScanResult;

import java.util.List;

/** Results of OTACore.startScan(). */
public interface PhyScanCallback {
    void onScanResult(ScanResult result);

    void onBatchScanResults(List<ScanResult> results);

    void onScanFailed(String failed);
}
