package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The format dates take in the SDK's JSON, e.g. "2024-05-01 13:45:07.250". A new instance each
 * call, since a DateFormat is not thread-safe.
 */
public class DateFormatProvider {
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }
}
