// Stand-in for the Bluetooth devices (test only): the phone's LE advertiser as the Bluetooth stack runs it, so the devices in range hear every frame the app puts on air.
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.PeriodicAdvertisingParameters;
import android.content.AttributionSource;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts each advertising set as the stack does (its callback on the main thread, with a set the
 * app then updates) and records the 0x71 manufacturer data of every frame, the first one and each
 * one the app later hands to the set, into {@link Radio}.
 */
@Implements(BluetoothLeAdvertiser.class)
public class Advertiser extends ShadowBluetoothLeAdvertiser {
    private final Map<AdvertisingSetCallback, AdvertisingSet> sets = new HashMap<>();

    static void record(AdvertiseData data) {
        byte[] payload = data == null ? null : data.getManufacturerSpecificData().get(0x71);
        if (payload != null) Radio.record(null, payload);
    }

    @Implementation
    @Override
    protected void startAdvertisingSet(AdvertisingSetParameters parameters, AdvertiseData advertiseData,
            AdvertiseData scanResponse, PeriodicAdvertisingParameters periodicParameters,
            AdvertiseData periodicData, AdvertisingSetCallback callback) {
        super.startAdvertisingSet(parameters, advertiseData, scanResponse, periodicParameters, periodicData, callback);
        record(advertiseData);
        // The set talks to the stack through IBluetoothGatt: the data it hands on goes on air.
        Class<?> gattClass = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.bluetooth.IBluetoothGatt");
        Object gatt = Proxy.newProxyInstance(gattClass.getClassLoader(), new Class<?>[] {gattClass}, (proxy, method, args) -> {
            if (method.getName().equals("setAdvertisingData")) record((AdvertiseData) args[1]);
            if (method.getReturnType() == boolean.class) return false;
            if (method.getReturnType() == int.class) return 0;
            return null;
        });
        @SuppressWarnings("unchecked")
        AdvertisingSet set = ReflectionHelpers.callConstructor(AdvertisingSet.class,
                ClassParameter.from((Class<Object>) gattClass, gatt),
                ClassParameter.from(int.class, sets.size() + 1),
                ClassParameter.from(BluetoothAdapter.class, null),
                ClassParameter.from(AttributionSource.class, null));
        sets.put(callback, set);
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdvertisingSetStarted(set, 0, AdvertisingSetCallback.ADVERTISE_SUCCESS));
    }

    @Implementation
    protected void stopAdvertisingSet(AdvertisingSetCallback callback) {
        AdvertisingSet set = sets.remove(callback);
        if (set != null) new Handler(Looper.getMainLooper()).post(() -> callback.onAdvertisingSetStopped(set));
    }
}
