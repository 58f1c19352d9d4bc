package app.util;

/**
 * One day's ad-behaviour score for InterstitialCoolDown, stored as JSON. counted is set once an
 * event configured with a score happened that day; only counted days enter the weighted average.
 */
public class DailyScore {
    /** yyyy-MM-dd in the default time zone. */
    public String date;
    public int score;
    public boolean counted;

    public DailyScore() {
    }
}
