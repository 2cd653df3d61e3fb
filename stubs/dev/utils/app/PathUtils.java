// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import java.io.File;

import dev.DevUtils;

/** App-specific storage paths. */
public final class PathUtils {

    private static final AppExternalPath APP_EXTERNAL = new AppExternalPath();

    private PathUtils() {
    }

    /** Paths under the app's external storage directory (Android/data/&lt;package&gt;). */
    public static AppExternalPath getAppExternal() {
        return APP_EXTERNAL;
    }

    public static final class AppExternalPath {

        private AppExternalPath() {
        }

        /** Absolute path of the external cache directory, or null when external storage is unavailable. */
        public String getAppCachePath() {
            File dir = DevUtils.getContext().getExternalCacheDir();
            return dir != null ? dir.getAbsolutePath() : null;
        }
    }
}
