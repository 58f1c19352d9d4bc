package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.common.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's launch history as seen by this process, counted once when the process first asks:
 * the number of earlier days on which the app was launched (0 on the first day) and the number of
 * earlier launches of the current app version (0 on a version's first launch).
 */
public class SessionState {

    private static final String KEY_LAUNCH_DAYS = "session_launch_day_count";
    private static final String KEY_LAST_LAUNCH_DAY = "session_last_launch_day";
    private static final String KEY_VERSION = "session_version";
    private static final String KEY_VERSION_LAUNCHES = "session_version_launch_count";

    private static volatile SessionState instance;

    private final int launchDayCount;
    private final int versionLaunchCount;

    public static SessionState getInstance() {
        if (instance == null) {
            synchronized (SessionState.class) {
                if (instance == null) {
                    instance = new SessionState();
                }
            }
        }
        return instance;
    }

    private SessionState() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String lastDay = sp.getString(KEY_LAST_LAUNCH_DAY, "");
        int days = sp.getInt(KEY_LAUNCH_DAYS, 0);
        // A new calendar day counts the previous launch day; the first launch ever counts none.
        if (!lastDay.isEmpty() && !lastDay.equals(today)) {
            days++;
            sp.setInt(KEY_LAUNCH_DAYS, days);
        }
        sp.setString(KEY_LAST_LAUNCH_DAY, today);
        launchDayCount = days;

        String version = getVersionName(AppContextProvider.getContext());
        int launches = version.equals(sp.getString(KEY_VERSION, null)) ? sp.getInt(KEY_VERSION_LAUNCHES, 0) : 0;
        sp.setString(KEY_VERSION, version);
        sp.setInt(KEY_VERSION_LAUNCHES, launches + 1);
        versionLaunchCount = launches;
    }

    private static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public int getLaunchDayCount() {
        return launchDayCount;
    }

    public int getVersionLaunchCount() {
        return versionLaunchCount;
    }
}
