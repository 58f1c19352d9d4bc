/*
 * Holds a few shared defaults: a ratio, a mode, and the label "跳过" (skip).
 */
package app.util;

/**
 * 常量
 */
public class AppConstants {

    public static final Double DEFAULT_RATIO = 3d;

    public static int DEFAULT_MODE = 1;

    public static String SKIP_TEXT = "跳过";

}
