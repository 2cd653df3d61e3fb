// Stand-in for the unserved Bluetrum FOTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.bluetrum.fota.manager;

/** Runnable that reports one status (code 0) through the dispatcher; posted to OtaManager.b. */
public final class b_2 implements Runnable {

    private final OtaStatusDispatcher dispatcher;
    private final int status;

    public b_2(OtaStatusDispatcher dispatcher, int status) {
        this.dispatcher = dispatcher;
        this.status = status;
    }

    @Override
    public void run() {
        dispatcher.status(status, 0);
    }
}
