// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the dev.utils classes. App may call {@link #init(Context)};
 * without it the context of the running Application is used (the library initialises itself too).
 */
public final class DevUtils {

    @SuppressLint("StaticFieldLeak")
    private static volatile Context sContext;

    private DevUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            init(currentApplication());
        }
        return sContext;
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
