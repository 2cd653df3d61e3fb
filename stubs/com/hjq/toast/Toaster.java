// Stand-in for the unserved Toaster library: only the members this app calls.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short {@link Toast}s from any thread. Uses the application given to {@link #init}, or the
 * current application of the process when init was never called.
 */
public final class Toaster {

    private static Application application;
    private static Toast lastToast;

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    public static void show(int id) {
        show(context().getText(id));
    }

    public static void show(Object object) {
        show((CharSequence) (object != null ? object.toString() : "null"));
    }

    /** Empty text shows nothing; a newer toast replaces the one still on screen. */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (lastToast != null) lastToast.cancel();
        lastToast = Toast.makeText(context(), text, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    private static Context context() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Toaster has no application", e);
            }
        }
        return application;
    }
}
