// Stand-in for the unserved JieLi OTA SDK (com.jieli.jl_bt_ota, vendor AAR, not rebuilt): error value handed to IUpgradeCallback.
package com.jieli.jl_bt_ota.model.base;

public class BaseError {
    public static final int ERR_FILE_NOT_FOUND = 0x1001;
    public static final int ERR_READ_FILE = 0x1002;
    public static final int ERR_DEVICE_NOT_CONNECTED = 0x1003;
    public static final int ERR_OTA_NOT_SUPPORTED = 0x1004;
    public static final int ERR_OTA_IN_PROGRESS = 0x1005;

    private final int code;
    private final String message;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", message=" + message + "}";
    }
}
