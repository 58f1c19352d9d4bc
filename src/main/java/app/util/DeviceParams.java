package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device parameters that the bundled app config's rules are matched against (see
 * RuleEvaluator), keyed by the rules' columnId: country, language, osVersion (API level),
 * appVersion (version name) and launchDays (earlier launch days, SessionState).
 */
public class DeviceParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public DeviceParams(Context context) {
        Locale locale = Locale.getDefault();
        values.put("country", locale.getCountry());
        values.put("language", locale.getLanguage());
        values.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // left empty: an appVersion rule then does not match
        }
        values.put("appVersion", appVersion == null ? "" : appVersion);
        values.put("launchDays", String.valueOf(SessionState.getInstance().getLaunchDayCount()));
    }

    /**
     * The value of a column, or null for a column this device does not know.
     */
    String get(String columnId) {
        return values.get(columnId);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
