/*
 * Exposes the SDK version string through a public static field that is not final.
 */
package app.util;

public class SdkVersion {
    public static String version = "3.1.1";
}
