// Stand-in for the unserved XXPermissions library: only the members this app calls.
package com.hjq.permissions.tools;

import java.util.ArrayList;
import java.util.Arrays;

public final class PermissionUtils {

    private PermissionUtils() {}

    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
