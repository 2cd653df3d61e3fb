// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.common.validator;

import java.util.regex.Pattern;

/** Regex checks of user input. */
public final class ValidatorUtils {

    /** local-part@domain with at least one dot in the domain. */
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9_+-]+(\\.[A-Za-z0-9_+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** Chinese name: Chinese characters, parts optionally joined by a middle dot (· or •). */
    private static final Pattern REAL_NAME =
            Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");

    private ValidatorUtils() {
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isRealName(String str) {
        return str != null && REAL_NAME.matcher(str).matches();
    }
}
