// Stand-in for the unserved PHY OTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.phy.otalib.model;

/** Which characteristic a read result belongs to. */
public enum ReadType {
    Battery,
    Version
}
