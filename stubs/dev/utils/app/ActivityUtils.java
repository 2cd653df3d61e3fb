// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities that register themselves (BaseViewBindingActivity adds
 * itself on create and removes itself on destroy).
 */
public final class ActivityUtils {

    private static final ActivityUtils MANAGER = new ActivityUtils();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getManager() {
        return MANAGER;
    }

    public ActivityUtils addActivity(Activity activity) {
        if (activity != null) {
            synchronized (activities) {
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            }
        }
        return this;
    }

    public ActivityUtils removeActivity(Activity activity) {
        if (activity != null) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
        return this;
    }

    /** Finishes every registered activity whose class is one of the given classes. */
    public ActivityUtils finishActivity(Class<?>... classes) {
        if (classes == null || classes.length == 0) return this;
        List<Activity> toFinish = new ArrayList<>();
        synchronized (activities) {
            for (Activity activity : activities) {
                for (Class<?> clazz : classes) {
                    if (clazz != null && activity.getClass() == clazz) {
                        toFinish.add(activity);
                        break;
                    }
                }
            }
            activities.removeAll(toFinish);
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) activity.finish();
        }
        return this;
    }

    public ActivityUtils finishAllActivity() {
        List<Activity> toFinish;
        synchronized (activities) {
            toFinish = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) activity.finish();
        }
        return this;
    }

    /** Finishes all registered activities, then ends the app process. */
    public void exitApplication() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
