// Stand-in for the Bluetooth devices (test only): a peripheral in range of the phone - its advertisement heard by the running scans, its GATT server accepting the app's connections.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import com.bluetrum.fota.manager.OtaManager;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * One device: its address, its name and 0x71 manufacturer data on air, and the GATT services it
 * offers (none: it only advertises). A connection the app opens to it is accepted, its services
 * discovered and its notifications allowed; what the app writes goes to {@link Radio}.
 * {@link #NEARBY} are the devices the app looks for, {@link #advertiseNearby()} lets every running
 * scan hear them as their advertising interval comes round.
 */
public final class Peripheral {
    private static final long ADVERTISING_INTERVAL_MS = 1000;
    private static final Map<String, Peripheral> byAddress = new HashMap<>();
    private static final Map<Object, Long> lastHeard = new WeakHashMap<>();

    public final String name;
    public final String address;
    private byte[] data;
    /** Firmware version its upgrade service tells (0: no upgrade service). */
    private int firmware;
    /** Services: uuid, then its characteristics as uuid + 'w' (write), 'n' (write without response) or 'N' (notify). */
    private final List<List<String>> services = new ArrayList<>();

    public Peripheral(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** The 0x71 manufacturer data it advertises (after the company id 71 00). */
    public Peripheral data(byte... data) {
        this.data = data;
        return this;
    }

    /** 13 bytes of 0x71 data as the devices send their state: device code, battery level in byte 8. */
    public Peripheral status(int code, int battery) {
        byte[] d = new byte[13];
        d[0] = (byte) code;
        d[8] = (byte) battery;
        return data(d);
    }

    /** The control service the app drives: ffe0, writable ffe1, notifying ffe2. */
    public Peripheral control() {
        services.add(List.of("ffe0", "ffe1w", "ffe2N"));
        return this;
    }

    /**
     * The upgrade service of the Bluetrum firmware (ABOtaHelper): ff12, notifying ff14, ff15 written
     * without response. Asked for its version (the SDK stand-in's request on ff15) it tells [firmware] on ff14.
     */
    public Peripheral upgrade(int firmware) {
        this.firmware = firmware;
        services.add(List.of("ff12", "ff14N", "ff15n"));
        return this;
    }

    /** The devices the app looks for, in range of the phone. */
    public static final List<Peripheral> NEARBY = List.of(
            new Peripheral("MB08-P1", "C0:FF:EE:00:00:26").control(),           // Manbu Pro (26), found by its name
            new Peripheral("MB08-P2", "C0:FF:EE:00:00:27").control(),           // a second one to switch to (BLE list)
            new Peripheral("MB-mini", "C0:FF:EE:00:00:25").status(0x05, 80).control(), // Manbu mini (25), by device code 05
            new Peripheral("ytsk035", "C0:FF:EE:00:00:41").control().upgrade(1), // ShiKong 3.5 (41)
            new Peripheral("HJ-002", "C0:FF:EE:00:00:38").status(0x17, 80).control().upgrade(1), // ShiKong 4 (38)
            new Peripheral("TouHuan", "C0:FF:EE:00:00:15").status(0x1C, 80),    // TouHuan 4 (47): its battery on air
            new Peripheral("MLOTA_0710", "C0:FF:EE:00:00:14"));                  // DaXiu in its upgrade mode

    /** Lets every running scan hear the nearby devices: a new scan at once, then once an interval. */
    public static void advertiseNearby() {
        long now = System.currentTimeMillis();
        for (ShadowBluetoothLeScanner.ScanParams scan : scans()) {
            Long last = lastHeard.get(scan.scanCallback());
            if (scan.scanCallback() == null || last != null && now - last < ADVERTISING_INTERVAL_MS) continue;
            lastHeard.put(scan.scanCallback(), now);
            for (Peripheral p : NEARBY) p.advertiseTo(scan, -50);
        }
    }

    /** The name of the stand-in at [device]'s address, else the device's address. */
    static String nameOf(BluetoothDevice device) {
        Peripheral p = byAddress.get(device.getAddress());
        return p != null ? p.name : device.getAddress();
    }

    private static List<ShadowBluetoothLeScanner.ScanParams> scans() {
        return new ArrayList<>(shadowOf(adapter().getBluetoothLeScanner()).getActiveScans());
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private BluetoothDevice device() {
        return adapter().getRemoteDevice(address);
    }

    /** In range: it has its name, and accepts the connections the app opens to it. */
    public Peripheral inRange() {
        byAddress.put(address, this);
        shadowOf(device()).setName(name);
        if (!services.isEmpty()) shadowOf(device()).setGattConnectionInterceptor(this::accept);
        return this;
    }

    /** One advertisement, heard by every running scan whose filters let it through. */
    public void advertise() {
        advertise(-50);
    }

    public void advertise(int rssi) {
        for (ShadowBluetoothLeScanner.ScanParams scan : scans()) advertiseTo(scan, rssi);
    }

    private void advertiseTo(ShadowBluetoothLeScanner.ScanParams scan, int rssi) {
        if (scan.scanCallback() == null || !scans().contains(scan)) return; // stopped meanwhile
        inRange();
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        if (name != null) {
            byte[] n = name.getBytes(StandardCharsets.UTF_8);
            ad.write(n.length + 1);
            ad.write(0x09);
            ad.writeBytes(n);
        }
        if (data != null) {
            ad.write(data.length + 3);
            ad.write(0xFF);
            ad.write(0x71);
            ad.write(0x00);
            ad.writeBytes(data);
        }
        ScanRecord record;
        try {
            record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) ad.toByteArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ScanResult result = new ScanResult(device(), record, rssi, System.nanoTime());
        if (scan.scanFilters() == null || scan.scanFilters().isEmpty()
                || scan.scanFilters().stream().anyMatch(f -> f.matches(result))) {
            scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** A new connection of the app: its services are there to discover; it connects as a device answers. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        for (List<String> spec : services) {
            BluetoothGattService service = new BluetoothGattService(uuid(spec.get(0)), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (String c : spec.subList(1, spec.size())) {
                char kind = c.charAt(4);
                int properties = kind == 'w' ? BluetoothGattCharacteristic.PROPERTY_WRITE
                        : kind == 'n' ? BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        : BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(c.substring(0, 4)), properties,
                        kind == 'N' ? BluetoothGattCharacteristic.PERMISSION_READ : BluetoothGattCharacteristic.PERMISSION_WRITE);
                if (kind == 'N') ch.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
                service.addCharacteristic(ch);
                if (kind == 'N') link.allowCharacteristicNotification(ch);
            }
            link.addDiscoverableService(service);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (link.isClosed()) return;
            link.notifyConnection(address);
            Radio.Listener l = Radio.listener;
            if (l != null) l.connected(name);
        });
    }

    /** The app wrote [value] to [characteristic] of [device]: a version request of the upgrade service is answered. */
    static void written(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value) {
        Peripheral p = byAddress.get(device.getAddress());
        if (p == null || p.firmware == 0 || !characteristic.getUuid().equals(uuid("ff15"))
                || value.length != 1 || value[0] != OtaManager.GET_VERSION) return;
        byte[] reply = {OtaManager.GET_VERSION, (byte) (p.firmware >> 8), (byte) p.firmware};
        new Handler(Looper.getMainLooper()).post(() -> {
            if (p.link() != null) p.notify("ff14", reply);
        });
    }

    /** The app's open link to it, or null. */
    public BluetoothGatt link() {
        List<BluetoothGatt> gatts = shadowOf(device()).getBluetoothGatts();
        for (int i = gatts.size() - 1; i >= 0; i--) {
            ShadowBluetoothGatt s = shadowOf(gatts.get(i));
            if (!s.isClosed() && s.isConnected()) return gatts.get(i);
        }
        return null;
    }

    /** Sends [value] on its notifying characteristic [characteristic] (short uuid) over the app's link. */
    public void notify(String characteristic, byte[] value) {
        BluetoothGatt gatt = link();
        if (gatt == null) throw new IllegalStateException(name + " has no link to notify over");
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic ch = service.getCharacteristic(uuid(characteristic));
            if (ch != null) {
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch, value);
                return;
            }
        }
        throw new IllegalArgumentException(name + " offers no " + characteristic);
    }

    private static UUID uuid(String s) {
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }
}
