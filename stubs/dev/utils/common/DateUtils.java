// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting and parsing in the pattern yyyy-MM-dd HH:mm:ss (default time zone). */
public final class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /** The millisecond time as yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /** Parses yyyy-MM-dd HH:mm:ss to milliseconds; -1 when the text is null or does not parse. */
    public static long parseLong(String time) {
        if (time == null) return -1L;
        try {
            Date date = new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time);
            return date != null ? date.getTime() : -1L;
        } catch (ParseException e) {
            return -1L;
        }
    }
}
