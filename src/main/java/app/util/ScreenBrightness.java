/*
 * Reads and sets the current Activity window's brightness as a percentage. Setting clamps the
 * percent to 1–100, divides it by 100 and writes it to the window's screenBrightness, clamped
 * again to 0.01–1.0. Reading uses the window value, or, when that is -1 (no override), the system
 * brightness setting scaled by the maximum from the framework resource. It falls back to 50 when
 * nothing usable is found.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

import com.common.common.utils.Logger;

public class ScreenBrightness {

    /**
     * 设置当前Activity窗口亮度
     *
     * @param activity Activity
     * @param f 亮度值，范围 0.01 ~ 1.0（超出范围会被截断）
     */
    private static void applyBrightness(Activity activity, float f) {
        Logger.LogD("COMBrightnessUtil", "changeBrightness:" + f);

        if (f < 0.01F) {
            f = 0.01F;
        } else if (f > 1.0F) {
            f = 1.0F;
        }

        // The attributes have to be written back with setAttributes(), because changing the
        // returned object alone does not update the window.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 获取当前窗口亮度百分比（0~100）
     *
     * @param activity Activity
     */
    public static int getBrightnessPercent(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;

        // 如果窗口亮度未指定，从系统设置读取
        if (brightness == -1.0F) {
            try {
                int systemBrightness = Settings.System.getInt(
                        activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS
                );
                // Skips readings above the maximum, which would give a fraction over 1; e.g. 128
                // of 255 gives about 0.502.
                if (systemBrightness <= getMaxBrightness()) {
                    brightness = 1.0F * systemBrightness / getMaxBrightness();
                }
            } catch (Exception ignored) {
            }
        }

        // Covers a failed or skipped system read as well as a window value of 0, both of which
        // report 50.
        if (brightness == -1.0F || brightness <= 0.0F) {
            brightness = 0.5F;
        }

        // The cast truncates, so 0.502 becomes 50 and 0.999 becomes 99.
        return (int) (brightness * 100.0F);
    }

    /**
     * 设置亮度百分比（1~100）
     *
     * @param activity Activity
     * @param percent 百分比（1~100）
     */
    public static void setBrightnessPercent(Activity activity, int percent) {
        // e.g. a percent of 0 becomes 1 and is applied as 0.01.
        if (percent < 1) {
            percent = 1;
        }
        if (percent > 100) {
            percent = 100;
        }
        applyBrightness(activity, percent / 100.0F);
    }

    /**
     * 获取系统最大亮度
     *
     * @return 最大亮度值（默认 255）
     */
    private static int getMaxBrightness() {
        try {
            Resources res = Resources.getSystem();
            // getIdentifier() returns 0 when the resource does not exist, which falls through to
            // 255.
            int resId = res.getIdentifier(
                    "config_screenBrightnessSettingMaximum",
                    "integer",
                    "android"
            );
            if (resId != 0) {
                return res.getInteger(resId);
            }
        } catch (Exception ignored) {
        }
        return 255;
    }
}
