package app.util;

/**
 * How many days count as the user's active days: each earlier day on which the app was launched,
 * and today.
 */
public class LauncherDayRule {
    private static final LauncherDayRule INSTANCE = new LauncherDayRule();

    public static LauncherDayRule getInstance() {
        return INSTANCE;
    }

    private LauncherDayRule() {
    }

    /**
     * @param launchDays the earlier days on which the app was launched (SessionState's count)
     */
    public int calculateActiveDays(int launchDays) {
        return Math.max(launchDays, 0) + 1;
    }
}
