// Stand-in for the unserved heaton BLE library (cn.com.heaton.blelibrary): Bluetooth on/off callback.
package cn.com.heaton.blelibrary.ble.callback;

public interface BleStatusCallback {
    void onBluetoothStatusChanged(boolean isOn);
}
