// Stand-in for the unserved XXPermissions library: only the members this app calls.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Explains a permission request to the user (set with description(...) / d = ... / interceptor(...)).
 * Called only when something still has to be asked for.
 */
public interface OnPermissionDescription {

    /** Run {@code continueRequest} to go on to the system dialog, or {@code breakRequest} to stop. */
    default void askWhetherRequestPermission(Activity activity, List<IPermission> requestList,
                                             Runnable continueRequest, Runnable breakRequest) {
        continueRequest.run();
    }

    /** The system dialog is about to show. */
    default void onRequestPermissionStart(Activity activity, List<IPermission> requestList) {
    }

    /** The system dialog has returned. */
    default void onRequestPermissionEnd(Activity activity, List<IPermission> requestList) {
    }
}
