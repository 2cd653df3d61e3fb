// Stand-in for the unserved heaton BLE library (cn.com.heaton.blelibrary): scan callback, only the members this app calls.
package cn.com.heaton.blelibrary.ble.callback;

/** Delivered on the main thread. */
public abstract class BleScanCallback<T> {
    /** One advertisement: the device, its RSSI and the raw scan record. */
    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    public void onStart() {
    }

    /** The scan ended, by stopScan() or because its period ran out. */
    public void onStop() {
    }

    public void onScanFailed(int errorCode) {
    }
}
