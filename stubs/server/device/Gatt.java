// Stand-in for the Bluetooth devices (test only): the phone's GATT client link, so the device at its other end receives every frame the app writes.
package device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** Each write to a characteristic reaches the device: recorded into {@link Radio} under its name. */
@Implements(BluetoothGatt.class)
public class Gatt extends ShadowBluetoothGatt {
    @RealObject
    private BluetoothGatt link;

    /** As on a phone, the end of the link is reported afterwards, not from inside disconnect() (none after close()). */
    @Implementation
    @Override
    protected void disconnect() {
        new Handler(Looper.getMainLooper()).post(() -> super.disconnect());
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        Radio.record(Peripheral.nameOf(link.getDevice()), value);
        Peripheral.written(link.getDevice(), characteristic, value);
        return super.writeCharacteristic(characteristic, value, writeType);
    }

    @Implementation
    @Override
    @SuppressWarnings("deprecation")
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        Radio.record(Peripheral.nameOf(link.getDevice()), characteristic.getValue());
        Peripheral.written(link.getDevice(), characteristic, characteristic.getValue());
        return super.writeCharacteristic(characteristic);
    }
}
