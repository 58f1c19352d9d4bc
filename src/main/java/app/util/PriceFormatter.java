package app.util;

import java.math.BigDecimal;

/**
 * Reads the loosely typed values of configs, online parameters and event maps (a Number, a
 * String such as "12" or "0.5", or null) as numbers and strings, giving the default where the
 * value is missing or unreadable. A fractional value read as an int or long is truncated.
 */
public class PriceFormatter {

    public static int parseInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        double number = parseDouble(value, Double.NaN);
        return Double.isNaN(number) ? defaultValue : (int) number;
    }

    /**
     * The int of value, 0 when it has none.
     */
    public static int toInt(Object value) {
        return parseInt(value, 0);
    }

    public static long parseLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // Not a plain integer: read it as a decimal below.
            }
        }
        double number = parseDouble(value, Double.NaN);
        return Double.isNaN(number) ? defaultValue : (long) number;
    }

    public static double parseDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // Unreadable: the default.
            }
        }
        return defaultValue;
    }

    public static String parseStringOr(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    /**
     * "1" and "true" (any case) read as true, "0" and "false" as false; anything else gives the
     * default.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        String text = value == null ? "" : value.trim();
        if ("1".equals(text) || "true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("0".equals(text) || "false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * A price (in micros, as the networks report revenue) as plain decimal text, e.g. 2500.0 gives
     * "2500" and 12.5 gives "12.5".
     */
    public static String formatPrice(double price) {
        return new BigDecimal(Double.toString(price)).stripTrailingZeros().toPlainString();
    }

    /**
     * The same plain text for a price that comes as text; text that is no number stays as it is.
     */
    public static String formatPrice(String price) {
        double number = parseDouble(price, Double.NaN);
        return Double.isNaN(number) || Double.isInfinite(number) ? price : formatPrice(number);
    }
}
