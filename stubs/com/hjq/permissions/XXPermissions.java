// Stand-in for the unserved XXPermissions library: only the members this app calls.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Asks Android for runtime permissions through the activity's result registry and reports the
 * real grant state afterwards. Minified names kept from the callers: {@code c(...)} = permission,
 * {@code d} field = description, {@code d(callback)} = request, static {@code a} =
 * isDoNotAskAgainPermissions, static {@code e} = startPermissionActivity.
 */
public final class XXPermissions {

    /** Request code of the app settings page opened by startPermissionActivity / e. */
    public static final int REQUEST_CODE = 1025;

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();
    public OnPermissionDescription d;

    public XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(IPermission[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permissions(IPermission[] permissions) {
        return permission(permissions);
    }

    public XXPermissions c(IPermission[] permissions) {
        return permission(permissions);
    }

    public XXPermissions description(OnPermissionDescription description) {
        d = description;
        return this;
    }

    public XXPermissions interceptor(OnPermissionDescription description) {
        return description(description);
    }

    public void d(OnPermissionCallback callback) {
        request(callback);
    }

    /** Lambda form {@code (grantedNames, allGranted)}; called only when something was granted. */
    public void d(Function2<? super List<String>, ? super Boolean, Unit> callback) {
        request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                callback.invoke(permissions, allGranted);
            }
        });
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        // This stub runs no manifest checks before asking, whereas the library, in debug builds,
        // checks that each requested permission is declared in the manifest.
        List<IPermission> requested = new ArrayList<>(permissions);
        List<IPermission> missing = new ArrayList<>();
        for (IPermission p : requested) {
            if (!p.isGrantedPermission(activity)) missing.add(p);
        }
        if (missing.isEmpty()) {
            deliver(activity, requested, callback);
            return;
        }
        OnPermissionDescription description = d != null ? d : new OnPermissionDescription() {};
        description.askWhetherRequestPermission(activity, missing,
                () -> launch(activity, requested, missing, description, callback),
                () -> deliver(activity, requested, callback));
    }

    private void launch(Activity activity, List<IPermission> requested, List<IPermission> missing,
                        OnPermissionDescription description, OnPermissionCallback callback) {
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalStateException("Permissions need a ComponentActivity");
        }
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (IPermission p : missing) {
            String name = p.getRequestName();
            if (name != null) names.add(name);
        }
        description.onRequestPermissionStart(activity, missing);
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    description.onRequestPermissionEnd(activity, missing);
                    deliver(activity, requested, callback);
                });
        // Every missing permission goes to the one system dialog, special ones included; the
        // library instead opens the settings page of a special permission such as all-files
        // access, which this dialog does not grant.
        holder[0].launch(names.toArray(new String[0]));
    }

    /** Reports the current grant state of every requested permission in all callback forms. */
    private static void deliver(Activity activity, List<IPermission> requested, OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        ArrayList<String> grantedNames = new ArrayList<>();
        ArrayList<String> deniedNames = new ArrayList<>();
        for (IPermission p : requested) {
            if (p.isGrantedPermission(activity)) {
                granted.add(p);
                grantedNames.add(nameOf(p));
            } else {
                denied.add(p);
                deniedNames.add(nameOf(p));
            }
        }
        if (callback == null) return;
        if (!granted.isEmpty()) callback.onGranted(new ArrayList<>(grantedNames), denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(new ArrayList<>(deniedNames), a(activity, denied));
        callback.a(grantedNames, deniedNames);
        callback.onResult(granted, denied);
    }

    /**
     * True when at least one of the denied permissions (names or IPermission objects) is denied
     * and Android will no longer show its dialog, so only the settings page can grant it.
     */
    public static boolean a(Activity activity, List<?> deniedPermissions) {
        for (Object item : deniedPermissions) {
            String name = nameOf(item);
            if (name == null) continue;
            boolean granted = item instanceof IPermission
                    ? ((IPermission) item).isGrantedPermission(activity)
                    : ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            if (granted) continue;
            // All-files access has no dialog at all: only its settings page grants it.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) return true;
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) return true;
        }
        return false;
    }

    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> deniedPermissions) {
        return a(activity, deniedPermissions);
    }

    /** Opens the settings page where the permissions can be granted (result code {@link #REQUEST_CODE}). */
    public static void e(Activity activity, List<?> permissions) {
        startPermissionActivity(activity, permissions);
    }

    public static void startPermissionActivity(Activity activity, IPermission[] permissions) {
        startPermissionActivity(activity, Arrays.asList(permissions));
    }

    @SuppressWarnings("deprecation")
    public static void startPermissionActivity(Activity activity, List<?> permissions) {
        Uri pkg = Uri.parse("package:" + activity.getPackageName());
        // This stub chooses between only two pages: the all-files access page on Android 11 and up
        // when that permission is listed, else the app details page; the library picks a settings
        // page suited to each permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (Object item : permissions) {
                if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(nameOf(item))) {
                    intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, pkg);
                    break;
                }
            }
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The name Android knows on this device: the request name, else the manifest name. */
    private static String nameOf(Object item) {
        if (item instanceof IPermission) {
            IPermission p = (IPermission) item;
            return p.getRequestName() != null ? p.getRequestName() : p.getPermissionName();
        }
        return item != null ? item.toString() : null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("Permissions can only be requested from an Activity context");
    }
}
