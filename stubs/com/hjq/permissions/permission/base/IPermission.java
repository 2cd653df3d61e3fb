// Stand-in for the unserved XXPermissions library: only the members this app calls.
package com.hjq.permissions.permission.base;

import android.content.Context;

/** One Android permission. {@code m(context)} is the minified name of isGrantedPermission. */
public interface IPermission {

    /** The manifest name of the permission. */
    String getPermissionName();

    /** The name to request on this device (an older equivalent on older Android versions). */
    String getRequestName();

    boolean isGrantedPermission(Context context);

    default boolean m(Context context) {
        return isGrantedPermission(context);
    }
}
