// Stand-in for the unserved heaton BLE library (cn.com.heaton.blelibrary): only the members this app calls, on android.bluetooth.
package cn.com.heaton.blelibrary.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleStatusCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * Scans with BluetoothLeScanner, connects with connectGatt, writes and subscribes to one write and
 * one notify characteristic per device. All callbacks are delivered on the main thread. GATT
 * operations (descriptor and characteristic writes) are queued, one in flight at a time.
 */
@SuppressLint("MissingPermission")
public final class Ble<T extends BleDevice> {
    private static final String TAG = "Ble";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long DEFAULT_SCAN_PERIOD = 10_000L;
    private static final long OP_TIMEOUT = 2_000L;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, T> devices = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();

    private UUID serviceUuid;
    private UUID writeUuid;
    private UUID notifyUuid;
    private long scanPeriod = DEFAULT_SCAN_PERIOD;

    private boolean scanning;
    private BleScanCallback<T> scanCallback;
    private ScanCallback platformScanCallback;
    private final Runnable scanTimeout = this::stopScan;

    private BleStatusCallback statusCallback;
    private BroadcastReceiver stateReceiver;

    private Ble(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static <T extends BleDevice> Ble<T> create(Context context) {
        return new Ble<>(context);
    }

    /** Service holding the write and notify characteristics; null searches every service. */
    public Ble<T> setServiceUuid(UUID uuid) {
        this.serviceUuid = uuid;
        return this;
    }

    /** Write characteristic; null takes the first writable one. */
    public Ble<T> setWriteUuid(UUID uuid) {
        this.writeUuid = uuid;
        return this;
    }

    /** Notify characteristic; null takes the first notifying one. */
    public Ble<T> setNotifyUuid(UUID uuid) {
        this.notifyUuid = uuid;
        return this;
    }

    public Ble<T> setScanPeriod(long millis) {
        this.scanPeriod = millis;
        return this;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    public boolean isSupportBle(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && adapter() != null;
    }

    public boolean isBleEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Devices whose link is up, in connection order. */
    public List<T> getConnectedDevices() {
        List<T> list = new ArrayList<>();
        for (Connection c : connections.values()) {
            if (c.device.isConnected()) list.add(c.device);
        }
        return list;
    }

    /** The device object for this address, created on first use. */
    @SuppressWarnings("unchecked")
    public T getBleDevice(String address, String name) {
        T device = devices.get(address);
        if (device == null) {
            device = (T) new BleDevice(address, name);
            devices.put(address, device);
        } else if (name != null && !name.isEmpty()) {
            device.setBleName(name);
        }
        return device;
    }

    // ---------------------------------------------------------------- scan

    public void startScan(BleScanCallback<T> callback) {
        if (scanning) stopScan();
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanCallback = callback;
        platformScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (!scanning || scanCallback != callback) return;
                ScanRecord record = result.getScanRecord();
                String name = record != null ? record.getDeviceName() : null;
                if (name == null) name = safeName(result.getDevice());
                T device = getBleDevice(result.getDevice().getAddress(), name);
                callback.onLeScan(device, result.getRssi(), record != null ? record.getBytes() : null);
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (scanCallback != callback) return;
                scanning = false;
                scanCallback = null;
                main.removeCallbacks(scanTimeout);
                callback.onScanFailed(errorCode);
            }
        };
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        try {
            scanner.startScan(null, settings, platformScanCallback);
        } catch (SecurityException e) {
            Log.e(TAG, "startScan: " + e.getMessage());
            scanCallback = null;
            platformScanCallback = null;
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanning = true;
        callback.onStart();
        if (scanPeriod > 0) main.postDelayed(scanTimeout, scanPeriod);
    }

    public void stopScan() {
        main.removeCallbacks(scanTimeout);
        if (!scanning) return;
        scanning = false;
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null && platformScanCallback != null) {
            try {
                scanner.stopScan(platformScanCallback);
            } catch (SecurityException | IllegalStateException e) {
                Log.e(TAG, "stopScan: " + e.getMessage());
            }
        }
        platformScanCallback = null;
        BleScanCallback<T> callback = scanCallback;
        scanCallback = null;
        if (callback != null) callback.onStop();
    }

    private static String safeName(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- connect

    public void connect(String address, BleConnectCallback<T> callback) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            callback.onConnectFailed(getBleDevice(address, null), -1);
            return;
        }
        T device = getBleDevice(address, safeName(adapter.getRemoteDevice(address)));
        connect(device, callback);
    }

    public void connect(T device, BleConnectCallback<T> callback) {
        Connection existing = connections.get(device.getBleAddress());
        if (existing != null) {
            existing.callback = callback;
            if (existing.ready) callback.onReady(device);
            return;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onConnectFailed(device, -1);
            return;
        }
        Connection connection = new Connection(device, callback);
        connections.put(device.getBleAddress(), connection);
        device.setConnectionState(BleDevice.CONNECTING);
        callback.onConnectionChanged(device);
        BluetoothGatt gatt = null;
        try {
            BluetoothDevice remote = adapter.getRemoteDevice(device.getBleAddress());
            gatt = remote.connectGatt(context, false, connection, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "connect: " + e.getMessage());
        }
        if (gatt == null) {
            connections.remove(device.getBleAddress());
            device.setConnectionState(BleDevice.DISCONNECT);
            callback.onConnectionChanged(device);
            callback.onConnectFailed(device, -1);
            return;
        }
        connection.gatt = gatt;
    }

    public void disconnect(T device) {
        Connection connection = connections.remove(device.getBleAddress());
        if (connection == null) return;
        connection.close();
        device.setConnectionState(BleDevice.DISCONNECT);
        if (connection.callback != null) connection.callback.onConnectionChanged(device);
    }

    public void disconnectAll() {
        for (Connection c : new ArrayList<>(connections.values())) {
            disconnect(c.device);
        }
    }

    // ---------------------------------------------------------------- data

    /** Subscribes to (or leaves) the device's notify characteristic. */
    @SuppressWarnings("deprecation")
    public void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        Connection c = connections.get(device.getBleAddress());
        if (c == null || c.gatt == null || c.notifyChar == null) {
            Log.w(TAG, "enableNotify: no notify characteristic for " + device.getBleAddress());
            return;
        }
        c.notifyCallback = enable ? callback : null;
        BluetoothGatt gatt = c.gatt;
        BluetoothGattCharacteristic characteristic = c.notifyChar;
        c.enqueue(() -> {
            if (!gatt.setCharacteristicNotification(characteristic, enable)) return false;
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
            if (descriptor == null) {
                // Some devices notify without a CCCD; nothing to write then.
                if (enable) main.post(() -> callback.onNotifySuccess(device));
                return false;
            }
            byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            if (Build.VERSION.SDK_INT >= 33) {
                return gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
            }
            descriptor.setValue(value);
            return gatt.writeDescriptor(descriptor);
        });
    }

    /** Queues a write to the device's write characteristic; false when there is none. */
    @SuppressWarnings("deprecation")
    public boolean write(T device, byte[] data) {
        // Unlike the library's write, which takes a BleWriteCallback and reports each write's
        // success or failure, this stub's write takes no callback. A true result only means the
        // write was queued. A failed GATT write is only logged in onCharacteristicWrite and never
        // reaches the caller.
        Connection c = connections.get(device.getBleAddress());
        if (c == null || c.gatt == null || c.writeChar == null) return false;
        BluetoothGatt gatt = c.gatt;
        BluetoothGattCharacteristic characteristic = c.writeChar;
        int writeType = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        byte[] copy = data.clone();
        c.enqueue(() -> {
            if (Build.VERSION.SDK_INT >= 33) {
                return gatt.writeCharacteristic(characteristic, copy, writeType) == BluetoothGatt.GATT_SUCCESS;
            }
            characteristic.setWriteType(writeType);
            characteristic.setValue(copy);
            return gatt.writeCharacteristic(characteristic);
        });
        return true;
    }

    // ---------------------------------------------------------------- adapter state

    public void setBleStatusCallback(BleStatusCallback callback) {
        this.statusCallback = callback;
        if (stateReceiver != null) return;
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                if (state == BluetoothAdapter.STATE_OFF) {
                    scanning = false;
                    main.removeCallbacks(scanTimeout);
                    for (Connection c : new ArrayList<>(connections.values())) c.lost(0);
                }
                BleStatusCallback cb = statusCallback;
                if (cb == null) return;
                if (state == BluetoothAdapter.STATE_ON) cb.onBluetoothStatusChanged(true);
                else if (state == BluetoothAdapter.STATE_OFF) cb.onBluetoothStatusChanged(false);
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(stateReceiver, filter);
        }
    }

    /** Stops scanning, drops every connection and the adapter receiver. */
    public void released() {
        stopScan();
        disconnectAll();
        statusCallback = null;
        if (stateReceiver != null) {
            try {
                context.unregisterReceiver(stateReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            stateReceiver = null;
        }
    }

    // ---------------------------------------------------------------- one GATT link

    private interface GattOp {
        /** Starts the operation; false when it did not start (the queue moves on). */
        boolean start();
    }

    private final class Connection extends BluetoothGattCallback {
        final T device;
        BleConnectCallback<T> callback;
        BleNotifyCallback<T> notifyCallback;
        BluetoothGatt gatt;
        BluetoothGattCharacteristic writeChar;
        BluetoothGattCharacteristic notifyChar;
        boolean ready;
        boolean closed;
        private final ArrayDeque<GattOp> ops = new ArrayDeque<>();
        private boolean busy;
        private int opSeq;

        Connection(T device, BleConnectCallback<T> callback) {
            this.device = device;
            this.callback = callback;
        }

        void enqueue(GattOp op) {
            ops.add(op);
            if (!busy) next();
        }

        private void next() {
            busy = false;
            while (!closed && !ops.isEmpty()) {
                GattOp op = ops.poll();
                boolean started;
                try {
                    started = op.start();
                } catch (SecurityException e) {
                    Log.e(TAG, "gatt op: " + e.getMessage());
                    started = false;
                }
                if (started) {
                    busy = true;
                    int seq = ++opSeq;
                    // A lost completion callback must not jam the queue.
                    main.postDelayed(() -> {
                        if (busy && opSeq == seq) next();
                    }, OP_TIMEOUT);
                    return;
                }
            }
        }

        private void opDone() {
            opSeq++;
            next();
        }

        void close() {
            closed = true;
            ops.clear();
            ready = false;
            if (gatt != null) {
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (SecurityException e) {
                    Log.e(TAG, "close: " + e.getMessage());
                }
            }
            gatt = null;
        }

        /** The link went down without disconnect() being called. */
        void lost(int status) {
            if (closed) return;
            boolean wasConnected = device.isConnected();
            connections.remove(device.getBleAddress());
            close();
            device.setConnectionState(BleDevice.DISCONNECT);
            if (callback != null) {
                callback.onConnectionChanged(device);
                if (!wasConnected) callback.onConnectFailed(device, status);
            }
        }

        /** The configured UUIDs are preferred; otherwise the first fitting characteristic is taken. */
        private void findCharacteristics(BluetoothGatt g) {
            List<BluetoothGattService> services = new ArrayList<>();
            BluetoothGattService preferred = serviceUuid != null ? g.getService(serviceUuid) : null;
            if (preferred != null) services.add(preferred);
            services.addAll(g.getServices());
            for (int pass = 0; pass < 2; pass++) {
                for (BluetoothGattService service : services) {
                    for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                        int p = ch.getProperties();
                        boolean writable = (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
                        boolean notifies = (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                                | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0;
                        if (writeChar == null && writable
                                && (pass == 1 || writeUuid == null || writeUuid.equals(ch.getUuid()))) {
                            writeChar = ch;
                        }
                        if (notifyChar == null && notifies
                                && (pass == 1 || notifyUuid == null || notifyUuid.equals(ch.getUuid()))) {
                            notifyChar = ch;
                        }
                    }
                }
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (closed) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    device.setConnectionState(BleDevice.CONNECTED);
                    if (callback != null) callback.onConnectionChanged(device);
                    try {
                        if (!g.discoverServices()) lost(status);
                    } catch (SecurityException e) {
                        lost(status);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    lost(status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (closed) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    lost(status);
                    return;
                }
                findCharacteristics(g);
                ready = true;
                if (callback != null) callback.onReady(device);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                if (closed) return;
                BleNotifyCallback<T> cb = notifyCallback;
                if (cb != null && status == BluetoothGatt.GATT_SUCCESS) cb.onNotifySuccess(device);
                opDone();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) Log.w(TAG, "write failed, status=" + status);
            main.post(() -> {
                if (!closed) opDone();
            });
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            deliver(characteristic, value != null ? value.clone() : new byte[0]);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliver(characteristic, value.clone());
        }

        @SuppressWarnings("deprecation")
        private void deliver(BluetoothGattCharacteristic characteristic, byte[] value) {
            main.post(() -> {
                BleNotifyCallback<T> cb = notifyCallback;
                if (closed || cb == null) return;
                // Callers read characteristic.getValue(); newer stacks no longer fill it in.
                characteristic.setValue(value);
                cb.onChanged(device, characteristic);
            });
        }
    }
}
