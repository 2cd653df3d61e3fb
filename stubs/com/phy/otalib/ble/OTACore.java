// Stand-in for the unserved PHY OTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.phy.otalib.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.phy.otalib.model.PhyDevice;
import com.phy.otalib.model.PhyLog;
import com.phy.otalib.scan.PhyScanCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan and upgrade controller. Scanning is a real BLE scan through BluetoothLeScanner. The PHY
 * upgrade protocol over GATT is not part of this stand-in: parseFile() only reads the image, and
 * upgradeStart() reports {@link #ERROR_NOT_SUPPORTED} through OTACallback.onFailed (after a log
 * line) instead of pretending a transfer; nothing reports onComplete.
 */
@SuppressLint("MissingPermission")
public final class OTACore {

    /** onFailed code: the stand-in cannot run the firmware transfer. */
    public static final int ERROR_NOT_SUPPORTED = -1;
    /** onFailed code: the upgrade file could not be read. */
    public static final int ERROR_FILE = -2;

    @SuppressLint("StaticFieldLeak")
    private static OTACore instance;

    private final Context context;
    private PhyScanCallback scanCallback;
    private OTACallback otaCallback;
    private final List<PhyDevice> devices = new ArrayList<>();
    private boolean shouldDisconnected;
    private boolean scanning;
    private boolean upgrade;
    private byte[] image;

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            PhyScanCallback cb = scanCallback;
            if (cb != null) cb.onScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            PhyScanCallback cb = scanCallback;
            if (cb != null) cb.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
            PhyScanCallback cb = scanCallback;
            if (cb != null) cb.onScanFailed("scan failed: " + errorCode);
        }
    };

    private OTACore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized OTACore getInstance(Context context) {
        if (instance == null) instance = new OTACore(context);
        return instance;
    }

    public void setPhyScanCallback(PhyScanCallback callback) {
        this.scanCallback = callback;
    }

    public void setOtaCallback(OTACallback callback) {
        this.otaCallback = callback;
    }

    public void startScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            PhyScanCallback cb = scanCallback;
            if (cb != null) cb.onScanFailed("Bluetooth LE scanner unavailable");
            return;
        }
        scanner.startScan(leScanCallback);
        scanning = true;
    }

    public void stopScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) scanner.stopScan(leScanCallback);
        scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** The devices to connect to for the upgrade, in order. */
    public void setDevicesConnectFirst(List<PhyDevice> devices) {
        this.devices.clear();
        if (devices != null) this.devices.addAll(devices);
    }

    /** Whether the device is disconnected after the upgrade. */
    public void setShouldDisconnected(boolean shouldDisconnected) {
        this.shouldDisconnected = shouldDisconnected;
    }

    /** Reads the upgrade image; an unreadable file is reported through onFailed(ERROR_FILE). */
    public void parseFile(String path) {
        image = null;
        try {
            image = Files.readAllBytes(new File(path).toPath());
            log("image loaded: " + image.length + " bytes");
        } catch (IOException | RuntimeException e) {
            log("cannot read upgrade file " + path + ": " + e.getMessage());
            OTACallback cb = otaCallback;
            if (cb != null) cb.onFailed(ERROR_FILE);
        }
    }

    /** Starts the upgrade: the transfer cannot run here and is reported as failed. */
    public void upgradeStart() {
        upgrade = true;
        log("firmware transfer is not available in this build");
        upgrade = false;
        OTACallback cb = otaCallback;
        if (cb != null) cb.onFailed(ERROR_NOT_SUPPORTED);
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    /** Ends scanning and forgets the device list and the image. */
    public void backDisconnect() {
        if (scanning) stopScan();
        devices.clear();
        image = null;
        upgrade = false;
    }

    /** Ends a running upgrade and drops the link, as backDisconnect() does. */
    public void cancelUpgrade() {
        upgrade = false;
        backDisconnect();
    }

    private void log(String text) {
        OTACallback cb = otaCallback;
        if (cb != null) cb.onLogOutput(new PhyLog(text));
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) return null;
        return adapter.getBluetoothLeScanner();
    }
}
