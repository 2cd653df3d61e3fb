// Stand-in for the unserved Bluetrum FOTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.bluetrum.fota.manager;

import android.os.Handler;
import android.os.Looper;

import com.bluetrum.fota.abota.ABOta;

/**
 * Upgrade engine of an ABOta, under the obfuscated member names the app uses. The device-side
 * upgrade protocol is not part of this stand-in: starting an upgrade ({@link #e()}) reports
 * failure with {@link OtaError#NOT_SUPPORTED} instead of pretending a transfer.
 */
public class OtaManager {

    /** Status dispatcher. */
    public final OtaStatusDispatcher a;
    /** Main-thread handler on which events are delivered. */
    public final Handler b;
    /** Set while an upgrade is started (the app sets it before {@link #e()}). */
    public volatile boolean j;

    /** The loaded firmware image. */
    private byte[] data;

    public OtaManager(ABOta ota) {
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

    /** The GATT channel is ready (notifications enabled, MTU negotiated). */
    public void f() {
    }

    /** A notification from the device's OTA data characteristic; no protocol to parse it. */
    public void g(byte[] value) {
    }

    /** A packet write has completed; nothing is in flight here. */
    public void j() {
    }
}
