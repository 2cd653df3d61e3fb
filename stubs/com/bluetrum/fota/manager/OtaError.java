// Stand-in for the unserved Bluetrum FOTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.bluetrum.fota.manager;

/** An upgrade error; its code is passed to EventListener.b(7, code). */
public final class OtaError {

    /** The stand-in SDK cannot run the firmware transfer. */
    public static final int NOT_SUPPORTED = -1;

    private final int code;

    public OtaError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
