// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import dev.DevUtils;

/** Reads the app's own name and version from the PackageManager. */
public final class AppUtils {

    private AppUtils() {
    }

    /** The application label, or null when it cannot be read. */
    public static String getAppName() {
        Context context = DevUtils.getContext();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label != null ? label.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The versionName of the installed package, or null when it cannot be read. */
    public static String getAppVersionName() {
        Context context = DevUtils.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
