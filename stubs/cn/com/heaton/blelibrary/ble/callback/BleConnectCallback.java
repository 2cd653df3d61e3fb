// Stand-in for the unserved heaton BLE library (cn.com.heaton.blelibrary): connection callback, only the members this app calls.
package cn.com.heaton.blelibrary.ble.callback;

/** Delivered on the main thread. */
public abstract class BleConnectCallback<T> {
    /** The device's connection state changed; read it from the device. */
    public abstract void onConnectionChanged(T device);

    /** Connecting failed; errorCode is the GATT status, or -1 when no attempt could be made. */
    public void onConnectFailed(T device, int errorCode) {
    }

    /** Services are discovered and the write/notify characteristics are known. */
    public void onReady(T device) {
    }
}
