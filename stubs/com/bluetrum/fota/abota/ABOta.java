// Stand-in for the unserved Bluetrum FOTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.bluetrum.fota.abota;

import com.bluetrum.fota.manager.OtaManager;

/**
 * Entry point of the FOTA SDK. The app moves the bytes over GATT itself: it sends what the SDK
 * hands to {@link SendCallback} and feeds notifications and write completions back through
 * {@link #c}. This stand-in has no implementation of the device's upgrade protocol: it keeps the
 * firmware and the state, and a started upgrade is reported as failed (status 7 with
 * {@link com.bluetrum.fota.manager.OtaError#NOT_SUPPORTED}) through {@link EventListener#b}.
 */
public class ABOta {

    /** Upgrade engine (obfuscated name kept, the app calls it as ota.c). */
    public final OtaManager c;

    private EventListener eventListener;
    private SendCallback sendCallback;

    public ABOta() {
        c = new OtaManager(this);
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setSendCallback(SendCallback callback) {
        this.sendCallback = callback;
    }

    public SendCallback getSendCallback() {
        return sendCallback;
    }

    /** The firmware image to transfer. */
    public void setOtaData(byte[] data) {
        c.setData(data);
    }

    /** True while an upgrade has been started and has not ended. */
    public boolean isUpdating() {
        return c.j;
    }

    /** Events of the SDK (the obfuscated method names are the ones the app overrides). */
    public interface EventListener {
        void onReceiveChannel(boolean left);

        void onReceiveTwsInfo(boolean pair, boolean connected);

        /** Firmware version reported by the device. */
        void a(int version);

        /**
         * Upgrade status: 0 ready, 1 start, 2 updating (code = progress), 3 prepared, 4 pause,
         * 5 finish, 6 waiting for the device to finish, 7 failed (code = error code).
         */
        void b(int status, int code);
    }

    /** Sends a packet to the device's OTA data characteristic. */
    public interface SendCallback {
        void writeData(byte[] data);
    }
}
