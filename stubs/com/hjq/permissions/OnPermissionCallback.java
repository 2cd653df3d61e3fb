// Stand-in for the unserved XXPermissions library: only the members this app calls.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a permission request. The app implements it in three forms; after each request all
 * of them are called, so an implementation overrides just the one it uses:
 * {@code onGranted}/{@code onDenied} (names; onGranted only when something was granted, onDenied
 * only when something was denied), {@code a(granted, denied)} (names, always) and
 * {@code onResult(granted, denied)} (permission objects, always).
 */
public interface OnPermissionCallback {

    default void onGranted(List<String> permissions, boolean allGranted) {
    }

    /** doNotAskAgain: at least one denied permission can no longer be asked for by dialog. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }

    default void a(ArrayList<String> grantedList, ArrayList<String> deniedList) {
    }

    default void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
    }
}
