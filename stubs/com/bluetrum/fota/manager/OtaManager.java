// Stand-in for the unserved Bluetrum FOTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.bluetrum.fota.manager;

import android.os.Handler;
import android.os.Looper;

import com.bluetrum.fota.abota.ABOta;

/**
 * Upgrade engine of an ABOta, under the obfuscated member names the app uses. The device-side
 * upgrade protocol is not part of this stand-in: starting an upgrade ({@link #e()}) reports
 * failure with {@link OtaError#NOT_SUPPORTED} instead of pretending a transfer. Once the channel
 * is ready it asks the device for its firmware version, a request of this stand-in's own making:
 * the packet {@link #GET_VERSION}, answered by {@link #GET_VERSION} and the version (2 bytes, big
 * endian), which goes to EventListener.a.
 */
public class OtaManager {
    public static final byte GET_VERSION = 0x01;

    /** Status dispatcher. */
    public final OtaStatusDispatcher a;
    /** Main-thread handler on which events are delivered. */
    public final Handler b;
    /** Set while an upgrade is started (the app sets it before {@link #e()}). */
    public volatile boolean j;

    /** The loaded firmware image. */
    private byte[] data;

    private final ABOta ota;

    public OtaManager(ABOta ota) {
        this.ota = ota;
        this.a = new OtaStatusDispatcher(ota);
        this.b = new Handler(Looper.getMainLooper());
    }

    /** Called by ABOta.setOtaData. */
    public void setData(byte[] data) {
        this.data = data;
    }

    /** Starts the transfer of the loaded firmware: not possible here, reported as failed. */
    public void e() {
        b.post(() -> {
            j = false;
            a.error(new OtaError(OtaError.NOT_SUPPORTED));
        });
    }

    /** The GATT channel is ready (notifications enabled, MTU negotiated): asks for the firmware version. */
    public void f() {
        ABOta.SendCallback send = ota.getSendCallback();
        if (send != null) send.writeData(new byte[] {GET_VERSION});
    }

    /** A notification from the device's OTA data characteristic: the version reply is passed on. */
    public void g(byte[] value) {
        if (value.length < 3 || value[0] != GET_VERSION) return;
        int version = (value[1] & 0xFF) << 8 | value[2] & 0xFF;
        ABOta.EventListener listener = ota.getEventListener();
        if (listener != null) b.post(() -> listener.a(version));
    }

    /** A packet write has completed; nothing is in flight here. */
    public void j() {
    }
}
