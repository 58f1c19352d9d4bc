package app.util;

import java.util.List;

/**
 * The interstitial cooldown config, the online parameter "ad_insert_diffuser" as JSON
 * (SwitchConfig reads it, InterstitialCoolDown applies it):
 * dayIntervals, the base cooldown in seconds from a number of active days on;
 * adjustments, the score of each ad-behaviour action type;
 * levelAdjustments, the cooldown in seconds added from a weighted score on;
 * baseRate, the daily decay of the weighted score; threshold, the number of plays the completion
 * rate needs; ratio, the completion rate from which multiplier scales the cooldown; showLimit.
 */
public class CoolDownConfig {
    public List<DayInterval> dayIntervals;
    public List<Adjustment> adjustments;
    public List<LevelAdjustment> levelAdjustments;
    public int showLimit;
    public double baseRate;
    public int threshold;
    public double multiplier;
    public double ratio;

    public static class DayInterval {
        public int minDays;
        public int cooldown;

        public DayInterval(int minDays, int cooldown) {
            this.minDays = minDays;
            this.cooldown = cooldown;
        }
    }

    public static class Adjustment {
        public int actionType;
        public int score;

        public Adjustment(int actionType, int score) {
            this.actionType = actionType;
            this.score = score;
        }
    }

    public static class LevelAdjustment {
        public int threshold;
        public int cooldown;

        public LevelAdjustment(int threshold, int cooldown) {
            this.threshold = threshold;
            this.cooldown = cooldown;
        }
    }
}
