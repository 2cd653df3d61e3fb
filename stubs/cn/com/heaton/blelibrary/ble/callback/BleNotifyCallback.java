// Stand-in for the unserved heaton BLE library (cn.com.heaton.blelibrary): notification callback, only the members this app calls.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/** Delivered on the main thread; the characteristic holds the notified value. */
public abstract class BleNotifyCallback<T> {
    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onNotifySuccess(T device) {
    }
}
