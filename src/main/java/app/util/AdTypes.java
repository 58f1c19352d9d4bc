/*
 * Maps the exact strings "INTERSTITAL" and "VIDEO" to codes 1 and 4; anything else, null included,
 * gives -1. isSupportedType accepts only those two codes.
 */
package app.util;

public final class AdTypes {
    public static int parseAdType(String value) {
        if ("INTERSTITAL".equals(value)) {
            return 1;
        }
        if ("VIDEO".equals(value)) {
            return 4;
        }
        return -1;
    }

    public static boolean isSupportedType(int type) {
        if (type != 1) {
            return type == 4;
        }
        return true;
    }
}
