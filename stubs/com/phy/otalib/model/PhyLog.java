// Stand-in for the unserved PHY OTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.phy.otalib.model;

/** A log line of the SDK. */
public class PhyLog {

    private final String log;

    public PhyLog(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }
}
