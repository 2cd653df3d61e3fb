// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.common;

import java.io.File;

/** File helpers over path strings. */
public final class FileUtils {

    private FileUtils() {
    }

    /** A File for the path; null when the path is null. */
    public static File getFile(String filePath) {
        return filePath != null ? new File(filePath) : null;
    }

    /** True when the path names an existing regular file. */
    public static boolean isFile(String filePath) {
        File file = getFile(filePath);
        return file != null && file.exists() && file.isFile();
    }
}
