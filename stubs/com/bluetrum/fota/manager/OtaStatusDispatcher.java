// Stand-in for the unserved Bluetrum FOTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.bluetrum.fota.manager;

import com.bluetrum.fota.abota.ABOta;

/** Passes upgrade status changes and errors to the ABOta event listener. */
public final class OtaStatusDispatcher {

    private final ABOta ota;

    OtaStatusDispatcher(ABOta ota) {
        this.ota = ota;
    }

    public void status(int status, int code) {
        ABOta.EventListener listener = ota.getEventListener();
        if (listener != null) listener.b(status, code);
    }

    public void error(OtaError error) {
        status(7, error.getCode());
    }
}
