// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.common.validator;

import java.util.regex.Pattern;

/** Phone number checks. */
public final class ValiToPhoneUtils {

    /** Mainland China mobile number: 11 digits, 1 followed by 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private ValiToPhoneUtils() {
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
