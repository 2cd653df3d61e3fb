// Stand-in for the unserved JieLi OTA SDK (com.jieli.jl_bt_ota, vendor AAR, not rebuilt): reads a firmware file off the main thread.
package com.jieli.jl_bt_ota.thread;

import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads the whole file and reports the bytes, or an error, on the main thread through {@link #c}. */
public class ReadFileThread extends Thread {
    public interface OnReadFileCallback {
        void a(BaseError error);

        void onSuccess(byte[] data);
    }

    private final String path;
    private final Handler main = new Handler(Looper.getMainLooper());
    public OnReadFileCallback c;

    public ReadFileThread(String path, OnReadFileCallback callback) {
        super("ReadFileThread");
        this.path = path;
        this.c = callback;
    }

    @Override
    public void run() {
        File file = path != null ? new File(path) : null;
        if (file == null || !file.isFile()) {
            post(new BaseError(BaseError.ERR_FILE_NOT_FOUND, "firmware file not found: " + path), null);
            return;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
        } catch (IOException e) {
            post(new BaseError(BaseError.ERR_READ_FILE, "cannot read firmware file: " + e.getMessage()), null);
            return;
        }
        post(null, data);
    }

    private void post(BaseError error, byte[] data) {
        main.post(() -> {
            OnReadFileCallback callback = c;
            if (callback == null) return;
            if (error != null) callback.a(error);
            else callback.onSuccess(data);
        });
    }
}
