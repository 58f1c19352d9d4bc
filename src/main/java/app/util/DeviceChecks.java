package app.util;

import android.content.Context;
import android.os.Build;

public class DeviceChecks {

    /**
     * 判断是否为特殊设备（含姿态传感器、华为机型或 Android 模拟器）。
     *
     * @param context Android 上下文
     * @return true 表示是特殊设备，false 表示不是
     */
    public static boolean isSpecialDevice(Context context) {
        // Stops at the first true check. hasPostureSensor runs first and queries the package
        // manager only on HUAWEI devices.
        return hasPostureSensor(context)
                || isHuaweiModel()
                || isAndroidEmulator();
    }

    /**
     * 判断当前设备是否支持华为“posture”姿态传感器。
     *
     * @param context Android 上下文
     * @return true 表示支持姿态传感器，false 表示不支持
     */
    private static boolean hasPostureSensor(Context context) {
        // equalsIgnoreCase is called on the literal, so a null Build field yields false instead of
        // throwing.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }


    /**
     * 判断是否为华为手机机型（含指定具体机型名判定）。
     *
     * @return true 表示是华为机型，false 表示不是
     */
    public static boolean isHuaweiModel() {
        // Both the manufacturer and one of the listed Build.DEVICE values must match, ignoring
        // case.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && ("HWTAH".equalsIgnoreCase(Build.DEVICE)
                || "HWTAH-C".equalsIgnoreCase(Build.DEVICE)
                || "unknownRLI".equalsIgnoreCase(Build.DEVICE)
                || "unknownANL".equalsIgnoreCase(Build.DEVICE)
                || "unknownRHA".equalsIgnoreCase(Build.DEVICE)
                || "unknownTXL".equalsIgnoreCase(Build.DEVICE)
                || "HWTET".equalsIgnoreCase(Build.DEVICE));
    }


    /**
     * 判断是否为 AOSP arm64 模拟器。
     *
     * @return true 表示是模拟器，false 表示不是
     */
    private static boolean isAndroidEmulator() {
        // Both BRAND and MODEL must match, ignoring case.
        return "Android".equalsIgnoreCase(Build.BRAND)
                && "AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL);
    }
}
