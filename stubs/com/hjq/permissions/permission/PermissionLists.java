// Stand-in for the unserved XXPermissions library: only the members this app calls.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

/** The permissions the app asks for. */
public final class PermissionLists {

    private PermissionLists() {}

    public static IPermission getBluetoothScanPermission() {
        return new Standard(Manifest.permission.BLUETOOTH_SCAN, Build.VERSION_CODES.S, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static IPermission getBluetoothConnectPermission() {
        return new Standard(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S, null);
    }

    public static IPermission getBluetoothAdvertisePermission() {
        return new Standard(Manifest.permission.BLUETOOTH_ADVERTISE, Build.VERSION_CODES.S, null);
    }

    public static IPermission getAccessFineLocationPermission() {
        return new Standard(Manifest.permission.ACCESS_FINE_LOCATION, 1, null);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return new Standard(Manifest.permission.ACCESS_COARSE_LOCATION, 1, null);
    }

    public static IPermission getRecordAudioPermission() {
        return new Standard(Manifest.permission.RECORD_AUDIO, 1, null);
    }

    public static IPermission getReadMediaImagesPermission() {
        return new Standard(Manifest.permission.READ_MEDIA_IMAGES, Build.VERSION_CODES.TIRAMISU, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** All-files access: granted through its own settings page, not a runtime dialog. */
    public static IPermission getManageExternalStoragePermission() {
        // Below Android 11 this stub checks and requests WRITE_EXTERNAL_STORAGE alone, while
        // XXPermissions handles all-files access there as READ_EXTERNAL_STORAGE and
        // WRITE_EXTERNAL_STORAGE together.
        return new Standard(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Build.VERSION_CODES.R, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            @Override
            public boolean isGrantedPermission(Context context) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager();
                return super.isGrantedPermission(context);
            }
        };
    }

    /**
     * A runtime permission added in API {@code since}. Below that, {@code older} is checked and
     * requested instead; with no older equivalent the permission counts as granted there.
     */
    private static class Standard implements IPermission {
        private final String name;
        private final int since;
        private final String older;

        Standard(String name, int since, String older) {
            this.name = name;
            this.since = since;
            this.older = older;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public String getRequestName() {
            return Build.VERSION.SDK_INT >= since ? name : older;
        }

        @Override
        public boolean isGrantedPermission(Context context) {
            String request = getRequestName();
            return request == null
                    || ContextCompat.checkSelfPermission(context, request) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
