// Stand-in for the unserved PHY OTA SDK (firmware transfer not rebuilt): only the members this app calls.
package com.phy.otalib.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Hex conversions. */
public final class HexString {

    private HexString() {
    }

    /** The bytes as contiguous upper-case hex, two digits per byte ("" for null). */
    public static String parseStringHex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Decodes hex digit pairs to bytes and reads them as UTF-8 text (a trailing odd digit is ignored). */
    public static String hexToString(String hex) {
        if (hex == null) return "";
        int n = hex.length() / 2;
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
