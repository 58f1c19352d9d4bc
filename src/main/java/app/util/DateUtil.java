package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as text.
 */
public class DateUtil {

    /**
     * timeMillis in the SimpleDateFormat pattern, in timeZone, with Western digits.
     */
    public static String format(long timeMillis, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(timeMillis));
    }
}
